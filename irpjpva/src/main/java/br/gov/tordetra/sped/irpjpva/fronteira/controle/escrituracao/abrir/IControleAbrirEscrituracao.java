/*
 * Service contract for opening an Escrituracao in its editor, registered for module
 * MODULO_GERAL_PVA.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.abrir;

import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.editorarquivoimportado.PainelEditorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;

@ModuloQueUtilizaServico(id="MODULO_GERAL_PVA")
@Servico(descricaoServico="Controle de abertura da Escrituração")
public interface IControleAbrirEscrituracao {
	/**
	 * In ControleAbrirEscrituracao, returns the editor panel, or null when the user declines or a
	 * check fails.
	 */
	public PainelEditorEscrituracao abrirEscrituracao(Escrituracao escrituracao) throws ExcecaoLeituraTabelaExterna;
	
}
