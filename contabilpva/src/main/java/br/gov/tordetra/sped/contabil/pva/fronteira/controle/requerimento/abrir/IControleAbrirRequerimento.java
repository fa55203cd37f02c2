/*
 * Contract that the versioned requirement controllers implement: open the step, open it for a
 * chosen type, show the generated requirement, and tell whether the step can be concluded.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.controle.requerimento.abrir;

import br.gov.tordetra.comum.xml.excecao.ExcecaoManipulacaoXML;
import br.gov.tordetra.comum.xml.excecao.ExcecaoXMLMalFormado;
import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumTipoRequerimento;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoAssinatura;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoErroSistema;

@ModuloQueUtilizaServico(id = "MODULO_LEIAUTE_ESCRITURACAO")
@Servico(descricaoServico = "Controle de Abertura do Requerimento")
public interface IControleAbrirRequerimento {

    void abrirRequerimento(PainelEditorEscrituracao editorEscrituracao) throws ExcecaoErroSistema, ExcecaoManipulacaoXML, ExcecaoXMLMalFormado,
            ExcecaoAssinatura;

    /**
     * ControleAbrirRequerimentoV2 throws NotImplementedException here, while
     * ControleAbrirRequerimentoV1 builds authentication or substitution panels.
     */
    void abrirRequerimentoV1(PainelEditorEscrituracao editorEscrituracao, EnumTipoRequerimento enumTipoRequerimentoEscolhido);

    void visualizarRequerimento(PainelEditorEscrituracao editorEscrituracao);

    /**
     * False unless the requirement exists and its XML reads as signed, as implemented in
     * ControleAbrirRequerimento.
     */
    boolean isPossivelConcluirPassoRequerimento(Escrituracao escrituracao);

}
