// Stand-in for Firebase Dynamic Links' DynamicLink (not served): the long link made from its parameters.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Builds the long link locally from the prefix's host, the link, the package name and the social
 * tags; buildShortDynamicLink asks no server and returns an already finished task.
 */
public final class DynamicLink {

    private final Uri uri;

    private DynamicLink(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public static final class Builder {
        private Uri link;
        private Uri longLink;
        private String domainUriPrefix;
        private AndroidParameters android;
        private SocialMetaTagParameters social;

        Builder() {
        }

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setDomainUriPrefix(String prefixo) {
            this.domainUriPrefix = prefixo;
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters parametros) {
            this.android = parametros;
            return this;
        }

        public Builder setSocialMetaTagParameters(SocialMetaTagParameters parametros) {
            this.social = parametros;
            return this;
        }

        public Builder setLongLink(Uri longLink) {
            this.longLink = longLink;
            return this;
        }

        /** https://<host do prefixo>/?link=...&apn=...&st=...&sd=...&si=... */
        public DynamicLink buildDynamicLink() {
            if (domainUriPrefix == null) {
                throw new IllegalStateException("FDL domain is missing. Set with setDomainUriPrefix() or setDynamicLinkDomain().");
            }
            // Only the prefix's host is kept, so a path given in the prefix is dropped, unlike
            // Firebase Dynamic Links, which keeps it.
            Uri.Builder b = new Uri.Builder().scheme("https").authority(Uri.parse(domainUriPrefix).getHost()).path("/");
            parametro(b, "link", link == null ? null : link.toString());
            parametro(b, "apn", android == null ? null : android.pacote);
            if (social != null) {
                parametro(b, "st", social.titulo);
                parametro(b, "sd", social.descricao);
                parametro(b, "si", social.imagem == null ? null : social.imagem.toString());
            }
            return new DynamicLink(b.build());
        }

        /** Sem servidor que encurte: o link curto é o longo. */
        public Task<ShortDynamicLink> buildShortDynamicLink() {
            final Uri longo = longLink != null ? longLink : buildDynamicLink().getUri();
            return Tasks.<ShortDynamicLink>forResult(new ShortDynamicLink() {
                @Override
                public Uri getShortLink() {
                    return longo;
                }
            });
        }

        private static void parametro(Uri.Builder b, String nome, String valor) {
            if (valor != null) {
                b.appendQueryParameter(nome, valor);
            }
        }
    }

    public static final class AndroidParameters {
        private final String pacote;

        private AndroidParameters(String pacote) {
            this.pacote = pacote;
        }

        public static final class Builder {
            private final String pacote;

            public Builder(String pacote) {
                this.pacote = pacote;
            }

            public AndroidParameters build() {
                return new AndroidParameters(pacote);
            }
        }
    }

    public static final class SocialMetaTagParameters {
        private final String titulo;
        private final String descricao;
        private final Uri imagem;

        private SocialMetaTagParameters(String titulo, String descricao, Uri imagem) {
            this.titulo = titulo;
            this.descricao = descricao;
            this.imagem = imagem;
        }

        public static final class Builder {
            private String titulo;
            private String descricao;
            private Uri imagem;

            public Builder setTitle(String titulo) {
                this.titulo = titulo;
                return this;
            }

            public Builder setDescription(String descricao) {
                this.descricao = descricao;
                return this;
            }

            public Builder setImageUrl(Uri imagem) {
                this.imagem = imagem;
                return this;
            }

            public SocialMetaTagParameters build() {
                return new SocialMetaTagParameters(titulo, descricao, imagem);
            }
        }
    }
}
