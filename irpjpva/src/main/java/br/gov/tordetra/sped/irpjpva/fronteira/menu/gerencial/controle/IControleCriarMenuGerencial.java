package br.gov.tordetra.sped.irpjpva.fronteira.menu.gerencial.controle;

import br.gov.tordetra.comum.fronteira.comum.menu.MenuBar;
import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.gerencial.PainelEditorGerencial;

/**
 * Este controle é responsável por instanciar e montar o menu principal do
 * Módulo Gerencial.
 * 
 */
@ModuloQueUtilizaServico(id = "MODULO_GERAL_ECF")

@Servico(descricaoServico = "Controle de criação dos menus")
public interface IControleCriarMenuGerencial {

	/**
	 * Instancia e monta o menu principal
	 * 
	 * @param editor
	 * @return o menu montado
	 */
	MenuBar criarMenu(PainelEditorGerencial editor);
}
