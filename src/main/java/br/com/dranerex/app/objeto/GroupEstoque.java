/*
 * Models a shared stock group stored in CHILD_ROOT. Members are kept as Profile documents in its
 * MEMBROS subcollection, and the group document holds a usersId list. save() creates the group,
 * then adds the profile stored in Hawk under NAV_PROFILE as a member and tags every ESTOQUE
 * product the user owns with the new group id. sairDoGrupo() undoes a membership, and
 * excluirGrupo() deletes the group document. Most methods build their Firestore paths from
 * pushKey, which save() assigns, so they need a group that has been saved or loaded.
 */
package br.com.dranerex.app.objeto;

import br.com.dranerex.app.layoutComponents.GroupEstoqueItemRow;

import com.facebook.litho.ComponentContext;
import com.facebook.litho.widget.ComponentRenderInfo;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.orhanobut.hawk.Hawk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupEstoque implements Serializable {

    public static final String CHILD_ROOT = "V2_0_ESTOQUEGROUP";
    public static final String CHILD_ROOT_MEMBROS = "MEMBROS";
    public static final String CHILD_ROOT_BANIDOS = "BANIDOS";

    private String userOwnerId;
    private String pushKey;
    private String nome;
    private List<String> usersId;
    private List<String> bansId;

    //-----------------------------------------------

    private List<String> grupoEstoqueIdsList;

    /**
     * An instance method that ignores this object and returns a new group whose usersId is an
     * empty list; bansId stays null.
     */
    public GroupEstoque create() {
        GroupEstoque newEstoqueGroup = new GroupEstoque();
        newEstoqueGroup.setUsersId(new ArrayList<>());
        return newEstoqueGroup;
    }

    //-----------------------------------------------
    public String getUserOwnerId() {
        return userOwnerId;
    }

    public void setUserOwnerId(String userOwnerId) {
        this.userOwnerId = userOwnerId;
    }

    public String getPushKey() {
        return pushKey;
    }

    public void setPushKey(String pushKey) {
        this.pushKey = pushKey;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public List<String> getUsersId() {
        return usersId;
    }

    public void setUsersId(List<String> usersId) {
        this.usersId = usersId;
    }

    public List<String> getBansId() {
        return bansId;
    }

    public void setBansId(List<String> bansId) {
        this.bansId = bansId;
    }

    public void save() {

        // document() reserves a random id locally before anything is written, so pushKey is known
        // ahead of the write.
        DocumentReference docRef = FirebaseFirestore.getInstance().collection(CHILD_ROOT).document();
        setPushKey(docRef.getId());

        // The owner is the signed-in uid, or null if nobody is signed in.
        setUserOwnerId(FirebaseAuth.getInstance().getUid());

        // Writes to the same id as docRef. Everything in the listener runs only after this write
        // succeeds, and nothing follows a failed write.
        FirebaseFirestore.getInstance().collection(CHILD_ROOT).document(docRef.getId())
                .set(this)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        // Para subir o admin como membro (padrão)
                        Profile adminGroup = (Profile)Hawk.get("NAV_PROFILE");
                        // If Hawk holds no profile, or the profile has no pushKey, addMembro adds
                        // nobody.
                        addMembro(adminGroup);

                        //-----------------------------------------------
                        // Vincula os produtos do estoque do usuário ao novo grupo
                        Runnable background = () -> FirebaseFirestore.getInstance().collection("ESTOQUE")
                                .whereEqualTo("userOwnerId", FirebaseAuth.getInstance().getUid())
                                .get()
                                .addOnSuccessListener(queryDocumentSnapshots -> {
                                    // An empty result skips all product updates.
                                    if(!queryDocumentSnapshots.isEmpty()) {

                                        // Products with no group list all receive this single list
                                        // instance holding the new id; products that already have
                                        // a list get the id appended to their own list.
                                        grupoEstoqueIdsList = new ArrayList<>();
                                        grupoEstoqueIdsList.add(docRef.getId());

                                        for(DocumentSnapshot documento : queryDocumentSnapshots) {

                                            Produto produto = documento.toObject(Produto.class);

                                            if(produto.getEstoqueGroupId() == null) {
                                                produto.setEstoqueGroupId(grupoEstoqueIdsList);
                                            } else {
                                                // getPushKey() equals docRef.getId() here, because
                                                // save set it before the write.
                                                produto.getEstoqueGroupId().add(getPushKey());
                                            }

                                            // Each product is passed to upDate separately.
                                            produto.upDate();

                                        }
                                    }
                                });

                        //-----------------------------------------------
                        new Thread(background).run();
                    }
                });
    }

    /**
     * Writes the profile under MEMBROS, using the profile's pushKey as document id, so adding the
     * same member twice overwrites one document. It skips a null profile or one without a pushKey,
     * requires the group's pushKey to be set already, and leaves usersId untouched.
     */
    public void addMembro(Profile membro) {
        if(membro != null && membro.getPushKey() != null) {
            FirebaseFirestore.getInstance().collection(GroupEstoque.CHILD_ROOT).document(getPushKey())
                    .collection(GroupEstoque.CHILD_ROOT_MEMBROS).document(membro.getPushKey())
                    .set(membro);
        }
    }

    /**
     * Builds a Litho list row that shows the group name and carries this group.
     */
    public ComponentRenderInfo getComponent(ComponentContext c) {
        return ComponentRenderInfo.create()
                .component(GroupEstoqueItemRow.create(c)
                        .nome(getNome())
                        .groupEstoque(this)
                        .build())
                .build();
    }

    /**
     * Removes the member document whose id is the current uid, the uid from usersId and the group id
     * from the user's products, the reverse of accepting an invite. When no user is signed in,
     * nothing happens and the listener is never called.
     */
    public void sairDoGrupo(final OnSuccessListener listener) {

        // The uid is read once and used by all three operations below. The three are started
        // together, and none waits for another.
        String uid = FirebaseAuth.getInstance().getUid();

        if(uid != null) {

            FirebaseFirestore.getInstance().collection(GroupEstoque.CHILD_ROOT).document(getPushKey()).get()
                    .addOnSuccessListener(documentSnapshot -> {
                        GroupEstoque grupo = documentSnapshot.toObject(GroupEstoque.class);
                        // remove returns false when uid is not in the list, so no update is sent
                        // for a user who was not listed.
                        if(grupo != null && grupo.getUsersId().remove(uid)) {
                            documentSnapshot.getReference().update("usersId", grupo.getUsersId());
                        }
                    });

            // Matches only this user's products that carry the group id, then drops that id from
            // each one.
            FirebaseFirestore.getInstance().collection("ESTOQUE")
                    .whereEqualTo("userOwnerId", uid)
                    .whereArrayContains("estoqueGroupId", getPushKey())
                    .get()
                    .addOnSuccessListener(queryDocumentSnapshots -> {
                        for(DocumentSnapshot documento : queryDocumentSnapshots) {
                            Produto produto = documento.toObject(Produto.class);
                            produto.getEstoqueGroupId().remove(getPushKey());
                            produto.upDate();
                        }
                    });

            // The listener depends only on this delete. It can fire before the usersId update or
            // the product updates finish, and it is never called if the delete fails.
            FirebaseFirestore.getInstance().collection(GroupEstoque.CHILD_ROOT).document(getPushKey())
                    .collection(GroupEstoque.CHILD_ROOT_MEMBROS).document(uid)
                    .delete()
                    .addOnSuccessListener(aVoid -> listener.onSuccess(aVoid));
        }
    }

    /**
     * Deletes only the group document. Firestore does not remove the MEMBROS subcollection with
     * it, and products keep the id in estoqueGroupId. The listener runs only on success.
     */
    public void excluirGrupo(final OnSuccessListener listener) {

        FirebaseFirestore.getInstance().collection(GroupEstoque.CHILD_ROOT).document(getPushKey())
                .delete()
                .addOnSuccessListener(aVoid -> listener.onSuccess(aVoid));
    }
}
