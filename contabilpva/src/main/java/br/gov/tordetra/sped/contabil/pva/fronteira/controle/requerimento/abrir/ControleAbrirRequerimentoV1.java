/*
 * Opens the requirement step for layout version 1 of the bookkeeping. After clearing the editor's
 * main area it shows a valid existing requirement, repairs an entity whose requirement record and
 * file disagree, or lets the user pick authentication or substitution. The repair branches persist
 * the entity and call abrirRequerimento again, so the branches are re-evaluated with the new
 * state. PainelEscolhaTipoRequerimento receives this controller, and abrirRequerimentoV1 builds
 * the panels for the chosen type.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.controle.requerimento.abrir;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.arquivo.Arquivo;
import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.xml.excecao.ExcecaoManipulacaoXML;
import br.gov.tordetra.comum.xml.excecao.ExcecaoXMLMalFormado;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.editorescrituracao.acoes.ActionPassoaPasso;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.requerimento.PainelEscolhaTipoRequerimento;
import br.gov.tordetra.sped.contabil.pva.fronteira.requerimento.v1.CmpPaineisAutenticacaoV1;
import br.gov.tordetra.sped.contabil.pva.fronteira.requerimento.v1.CmpPaineisSubstituicaoV1;
import br.gov.tordetra.sped.contabil.pva.fronteira.util.UtilLayout;
import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumTipoRequerimento;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoAssinatura;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoErroSistema;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.contabilpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.contabilpva.nucleo.arquivo.ControleArquivos;
import br.gov.tordetra.sped.contabilpva.nucleo.controle.requerimento.ControleValidarRequerimento;

import javax.swing.JPanel;

/**
 * Binds this implementation to layout version 1 only of MODULO_LEIAUTE_ESCRITURACAO, registered as
 * service version 1.
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_LEIAUTE_ESCRITURACAO", versaoInicial = 1, versaoFinal = 1)
@VersaoServico(interfaceServico = IControleAbrirRequerimento.class, singleton = false, versao = 1)
public class ControleAbrirRequerimentoV1 extends ControleAbrirRequerimento implements IControleAbrirRequerimentoV1 {

    /**
     * Both are reassigned at the start of each abrirRequerimento call and read only within that
     * call.
     */
    private String caminhoXmlRequerimento;
    private Escrituracao escrituracao;

    public void abrirRequerimento(PainelEditorEscrituracao editorEscrituracao) throws ExcecaoErroSistema, ExcecaoManipulacaoXML, ExcecaoXMLMalFormado, ExcecaoAssinatura {
        escrituracao = editorEscrituracao.getEntidadeDeArquivoImportado();
        // The blank panel goes up first so earlier content is gone even when no branch below adds
        // anything, as when the entry needs no requirement.
        JPanel painelPrincipal = UtilLayout.createJPanel();
        editorEscrituracao.exibirComponenteNoPainelPrincipal(painelPrincipal);
        if (escrituracao.deveConterRequerimento()) {
            if (super.existeRequerimento(escrituracao)) {

                caminhoXmlRequerimento = ControleArquivos.getSingleton().getNomeArquivo(escrituracao.getLocalizacaoArquivo(), ".rqr");

                // Validation checks the .rqr file against this entity; a valid file goes straight
                // to the report view.
                if (ControleValidarRequerimento.obterUnicaInstancia(caminhoXmlRequerimento).validaRequerimentoDaEscrituracao(escrituracao)) {
                    super.visualizarRequerimento(editorEscrituracao);
                } else {
                    ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("O Arquivo de Requerimento está corrompido. Será necessário excluí-lo para que outro possa ser gerado.");
                    // An invalid file is deleted and the hash cleared and saved, then the method
                    // runs again; if saving fails the handler reports it and the blank panel
                    // stays.
                    new Arquivo(caminhoXmlRequerimento).delete();
                    escrituracao.setHashRequerimento(null);
                    try {
                        PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao().atualizar(escrituracao);
                        this.abrirRequerimento(editorEscrituracao);
                    } catch (ExcecaoBanco e) {
                        TratadorExcecao.getSingleton().tratarExcecao(e);
                    }
                }
            } else if (escrituracao.contemRequerimento() && escrituracao.getEstado() != EnumEstadoEscrituracao.SOMENTE_VISUALIZACAO) {
                // The entity records a requirement but no file exists and the entry is editable;
                // the hash is cleared and saved before the method reruns with that state.
                escrituracao.setHashRequerimento(null);
                try {
                    PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao().atualizar(escrituracao);
                    this.abrirRequerimento(editorEscrituracao);
                } catch (ExcecaoBanco e) {
                    TratadorExcecao.getSingleton().tratarExcecao(e);
                }
            } else if (!escrituracao.getEstado().equals(EnumEstadoEscrituracao.SOMENTE_VISUALIZACAO)) {
                // Editable entry with no requirement yet: the user chooses the requirement type on
                // this panel.
                PainelEscolhaTipoRequerimento painelEscolha = new PainelEscolhaTipoRequerimento(painelPrincipal, 0, this, editorEscrituracao);
                editorEscrituracao.exibirComponenteNoPainelPrincipal(painelEscolha);
            } else {
                // View-only entry without a file: warn, then run the step-by-step action directly
                // with no event.
                ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(MensagensSistema.MSG_ARQ_REQ_NAO_LOCALIZADO.getMensagem());
                ActionPassoaPasso acao = new ActionPassoaPasso(editorEscrituracao);
                acao.actionPerformed(null);
            }

        }

    }

    public void abrirRequerimentoV1(PainelEditorEscrituracao editorEscrituracao, EnumTipoRequerimento enumTipoRequerimentoEscolhido) {
        JPanel painelPrincipal = UtilLayout.createJPanel();
        editorEscrituracao.exibirComponenteNoPainelPrincipal(painelPrincipal);
        // Only AUTENTICACAO and SUBSTITUICAO add a panel; any other value leaves the blank panel,
        // and a null type throws NullPointerException at the switch.
        switch (enumTipoRequerimentoEscolhido) {
            case AUTENTICACAO:
                System.out.println("Autenticação");
                CmpPaineisAutenticacaoV1 painelAutenticacao = new CmpPaineisAutenticacaoV1(painelPrincipal, 0, this, editorEscrituracao);
                editorEscrituracao.exibirComponenteNoPainelPrincipal(painelAutenticacao);
                break;
            case SUBSTITUICAO:
                System.out.println("Substituição");
                CmpPaineisSubstituicaoV1 painelSubstituicao = new CmpPaineisSubstituicaoV1(painelPrincipal, 0, this, editorEscrituracao);
                editorEscrituracao.exibirComponenteNoPainelPrincipal(painelSubstituicao);
                break;
        }
    }

}
