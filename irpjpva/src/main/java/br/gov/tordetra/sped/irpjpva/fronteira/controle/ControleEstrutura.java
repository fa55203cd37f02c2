/*
 * Reacts to edits of the TIP_ECF and OPT_PAES fields by rebuilding the editor view of an
 * Escrituracao and by clearing or removing dependent stored records. Both ajustar methods first
 * close the editor panel through ControleFronteira and reopen it. They then call
 * editarEscrituracao(false), move the tree to a record chosen by regex and show the new record
 * there. Only after that do they open persistence, change records and close it. houveModificacao
 * sorts a field change into one of three byte codes.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.editar.IControleEditarEscrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado.PainelEditorArquivoImportado;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.vepxml.edicao.view.arvore.ArvoreEdicao;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.ArrayList;

public class ControleEstrutura {

    /**
     * Return codes of houveModificacao: no change, a value change, or a change away from the
     * watched value.
     */
    public static byte SEM_MODIFICACAO           = 0;
    public static byte MODIFICACAO_VALOR         = 1;
    public static byte MODIFICACAO_ESTRUTURA     = 2;

    private static ControleEstrutura singleton;

    private ControleEstrutura(){
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static ControleEstrutura getSingleton() {
        if (singleton==null) {
            singleton = new ControleEstrutura();
        }
        return singleton;
    }

    public void ajustarTipEcf(Registro original, Registro novo, Escrituracao escrituracao) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia, ExcecaoBanco {
        String tipEcfOriginal = original.getCampo("TIP_ECF").getValor();
        String tipEcfNovo = novo.getCampo("TIP_ECF").getValor();

        // The view is rebuilt when TIP_ECF is "1" before or after the edit, e.g. "1"→"2" or
        // "2"→"1", but not "2"→"3".
        if (tipEcfOriginal.equals("1") || tipEcfNovo.equals("1")) {
            ControleFronteira.getSingleton().fecharEditorDeArquivoImportado(escrituracao);
            PainelEditorArquivoImportado painel = ControleFronteira.getSingleton().abrirEditorDeArquivoImportado(escrituracao);
            IControleEditarEscrituracao controle = painel.getControleEditarEscrituracao();
            ArvoreEdicao arvore = controle.getArvoreEdicao();

            controle.editarEscrituracao(false);
            painel.validate();

            arvore.abrirArvoreNoRegistro(".*id=0000.*",true);
            arvore.getNavegacaoArvoreListener().getPainelDoRegistroNavegado().getPnlRegistro().exibirRegistro(novo, arvore.isModoEdicao());
        }
        // Cleanup runs only when the old value was "1". It sets IND_QTE_SCP of the first 0020
        // record to null and removes every 0035 record, all in one persistence session that is
        // closed at the end.
        if (tipEcfOriginal.equals("1")) {
            IPersistencia persistencia  = PersistenciaPVA.getSingleton().abrirPersistencia(escrituracao);
            Registro reg0020 = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(escrituracao.getDescritor().getMetadadosRegistro("0020"), new ArrayList<>());
            persistencia.getRegistroDAO().atualizarCampo(reg0020, "IND_QTE_SCP", null);
            persistencia.getRegistroDAO().removerTodos(escrituracao.getDescritor().getMetadadosRegistro("0035"));
            persistencia.fecharPersistencia();
        }
    }

    public void ajustarOptPaes(Registro novo, Escrituracao escrituracao) throws ExcecaoRegistroCorrompido, ExcecaoAcessoPersistencia, ExcecaoBanco {
        //Ajustar a visão de edição
        String optPaesNovo = novo.getCampo("OPT_PAES").getValor();
        ControleFronteira.getSingleton().fecharEditorDeArquivoImportado(escrituracao);
        PainelEditorArquivoImportado painel = ControleFronteira.getSingleton().abrirEditorDeArquivoImportado(escrituracao);
        IControleEditarEscrituracao controle = painel.getControleEditarEscrituracao();
        ArvoreEdicao arvore = controle.getArvoreEdicao();

        controle.editarEscrituracao(false);
        painel.validate();

        arvore.abrirArvoreNoRegistro(".*id=0010.*",true);
        arvore.getNavegacaoArvoreListener().getPainelDoRegistroNavegado().getPnlRegistro().exibirRegistro(novo, arvore.isModoEdicao());

        // Cleanup runs only for "N"; any other OPT_PAES value leaves the Y690 records in place,
        // though the view above is rebuilt in every case.
        if (optPaesNovo.equals("N")) {
            IPersistencia persistencia  = PersistenciaPVA.getSingleton().abrirPersistencia(escrituracao);
            persistencia.getRegistroDAO().removerTodos(escrituracao.getDescritor().getMetadadosRegistro("Y690"));
            persistencia.fecharPersistencia();
        }
    }

    /**
     * Compares the field's values with equals and checks only the original against valor. With
     * valor "1": original "1" and new "0" gives MODIFICACAO_ESTRUTURA, original "0" and new "2"
     * gives MODIFICACAO_VALOR, and equal values give SEM_MODIFICACAO whatever valor is.
     */
    public byte houveModificacao(Registro original, Registro novo, String campo, String valor) {
        if (!original.getCampo(campo).getValor().equals(novo.getCampo(campo).getValor()))
        {
            if (original.getCampo(campo).getValor().equals(valor))
            {
                return MODIFICACAO_ESTRUTURA;
            }
            return MODIFICACAO_VALOR;
        }
        return SEM_MODIFICACAO;
    }

}
