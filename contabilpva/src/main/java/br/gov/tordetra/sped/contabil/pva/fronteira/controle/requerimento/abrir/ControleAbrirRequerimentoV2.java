/*
 * Opens the requirement step for layout versions 2 to 4. After clearing the main area it shows a
 * valid existing requirement, repairs an entity that records a requirement whose file is missing,
 * or picks the authentication or substitution panels from the entity's purpose with no user
 * choice. A file that fails validation is left in place and nothing more is shown.
 * abrirRequerimentoV1 always throws NotImplementedException.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.controle.requerimento.abrir;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.xml.excecao.ExcecaoManipulacaoXML;
import br.gov.tordetra.comum.xml.excecao.ExcecaoXMLMalFormado;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;
import br.gov.tordetra.sped.contabil.pva.fronteira.requerimento.v2.CmpPaineisAutenticacaoV2;
import br.gov.tordetra.sped.contabil.pva.fronteira.requerimento.v2.CmpPaineisSubstituicaoV2;
import br.gov.tordetra.sped.contabil.pva.fronteira.util.UtilLayout;
import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumFinalidadeEscrituracao;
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

import org.apache.commons.lang3.NotImplementedException;

/**
 * Serves layout versions 2 through 4 of MODULO_LEIAUTE_ESCRITURACAO as service version 2.
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_LEIAUTE_ESCRITURACAO", versaoInicial = 2, versaoFinal = 4)
@VersaoServico(interfaceServico = IControleAbrirRequerimento.class, singleton = false, versao = 2)
public class ControleAbrirRequerimentoV2 extends ControleAbrirRequerimento implements IControleAbrirRequerimento {

    private String caminhoXmlRequerimento;
    private Escrituracao escrituracao;

    public void abrirRequerimento(PainelEditorEscrituracao editorEscrituracao) throws ExcecaoErroSistema, ExcecaoManipulacaoXML, ExcecaoXMLMalFormado, ExcecaoAssinatura {
        escrituracao = editorEscrituracao.getEntidadeDeArquivoImportado();
        JPanel painelPrincipal = UtilLayout.createJPanel();
        // Showing the blank panel first clears earlier content; it stays alone when the entry
        // needs no requirement, the file fails validation, or the purpose matches neither group
        // below.
        editorEscrituracao.exibirComponenteNoPainelPrincipal(painelPrincipal);
        if (escrituracao.deveConterRequerimento()) {
            if (super.existeRequerimento(escrituracao)) {

                caminhoXmlRequerimento = ControleArquivos.getSingleton().getNomeArquivo(escrituracao.getLocalizacaoArquivo(), ".rqr");
                // A file that fails validation is neither deleted nor reported; only the blank
                // panel remains.
                if (ControleValidarRequerimento.obterUnicaInstancia(caminhoXmlRequerimento).validaRequerimentoDaEscrituracao(escrituracao)) {
                    super.visualizarRequerimento(editorEscrituracao);
                }
            } else if (escrituracao.contemRequerimento() && escrituracao.getEstado() != EnumEstadoEscrituracao.SOMENTE_VISUALIZACAO) {
                // The entity records a requirement but the file is missing and the entry is
                // editable: clear and persist the hash, then rerun; a database error is handled
                // and stops the rerun.
                escrituracao.setHashRequerimento(null);
                try {
                    PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao().atualizar(escrituracao);
                    this.abrirRequerimento(editorEscrituracao);
                } catch (ExcecaoBanco e) {
                    TratadorExcecao.getSingleton().tratarExcecao(e);
                }
            } else if (!escrituracao.getEstado().equals(EnumEstadoEscrituracao.SOMENTE_VISUALIZACAO)) {
                // ORIGINAL and SUBSTITUTA_SEM_NIRE get authentication panels; SUBSTITUTA_COM_NIRE
                // and SUBSTITUTA_TROCA_NIRE, in the next test, get substitution panels. The groups
                // don't overlap, so at most one panel replaces the blank one.
                if (escrituracao.getFinalidade().equals(EnumFinalidadeEscrituracao.ORIGINAL) ||
                        escrituracao.getFinalidade().equals(EnumFinalidadeEscrituracao.SUBSTITUTA_SEM_NIRE)) {
                    CmpPaineisAutenticacaoV2 painelRequerimento = new CmpPaineisAutenticacaoV2(painelPrincipal, 0, this, editorEscrituracao);
                    editorEscrituracao.exibirComponenteNoPainelPrincipal(painelRequerimento);
                }
                if (escrituracao.getFinalidade().equals(EnumFinalidadeEscrituracao.SUBSTITUTA_COM_NIRE) ||
                        escrituracao.getFinalidade().equals(EnumFinalidadeEscrituracao.SUBSTITUTA_TROCA_NIRE)) {
                    CmpPaineisSubstituicaoV2 painelRequerimento = new CmpPaineisSubstituicaoV2(painelPrincipal, 0, this, editorEscrituracao);
                    editorEscrituracao.exibirComponenteNoPainelPrincipal(painelRequerimento);
                }

            } else {
                // View-only entry with no requirement file: only a warning is shown.
                ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(MensagensSistema.MSG_ARQ_REQ_NAO_LOCALIZADO.getMensagem());
            }

        }

    }

    @Override
    public void abrirRequerimentoV1(PainelEditorEscrituracao editorEscrituracao, EnumTipoRequerimento enumTipoRequerimentoEscolhido) {
        // Always throws; this class never asks the user for a requirement type.
        throw new NotImplementedException("br.gov.tordetra.sped.contabil.pva.fronteira.controle.requerimento.abrir.ControleAbrirRequerimentoV2.abrirRequerimentoV1(PainelEditorEscrituracao, EnumTipoRequerimento)");
    }

}
