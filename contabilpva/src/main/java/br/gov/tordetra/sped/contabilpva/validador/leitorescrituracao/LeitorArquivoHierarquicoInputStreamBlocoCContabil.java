/*
 * Reads a bookkeeping file as its superclass does, but turns on the leiuateTemBlocoC flag as soon
 * as construction ends. The constructors pass their arguments unchanged to the superclass and
 * differ only in whether a byte count and an aggregated-data flag are given.
 */
package br.gov.tordetra.sped.contabilpva.validador.leitorescrituracao;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeitorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;

import java.io.InputStream;

public class LeitorArquivoHierarquicoInputStreamBlocoCContabil extends LeitorArquivoHierarquicoInputStreamJ801Contabil {

    /**
     * The quantidadeBytes form passes a byte count and the isDadoAgregado flag up; init runs after
     * the superclass constructor returns, so any work done inside that constructor still sees the
     * flag's earlier value.
     */
    public LeitorArquivoHierarquicoInputStreamBlocoCContabil(InputStream is,
                                                             DescritorEscrituracao descritorEscrituracao,
                                                             long quantidadeBytes,
                                                             boolean isAssinada,
                                                             boolean isCopiaSeguranca,
                                                             boolean isDadoAgregado,
                                                             SessaoVep sessao) throws ExcecaoLeitorEscrituracao {

        super(is, descritorEscrituracao, quantidadeBytes, isAssinada, isCopiaSeguranca, isDadoAgregado, sessao);
        init();
    }

    public LeitorArquivoHierarquicoInputStreamBlocoCContabil(InputStream is,
                                                             DescritorEscrituracao descritorEscrituracao,
                                                             boolean isAssinada,
                                                             boolean isCopiaSeguranca,
                                                             SessaoVep sessao) throws ExcecaoLeitorEscrituracao {

        // This shorter form supplies neither a byte count nor isDadoAgregado, but still sets the
        // flag through init.
        super(is, descritorEscrituracao, isAssinada, isCopiaSeguranca, sessao);
        init();
    }

    /**
     * Protected, so a subclass can override it to change or add to the flag set here; both
     * constructors call it last.
     */
    protected void init(){
        leiuateTemBlocoC = true;
    }
}
