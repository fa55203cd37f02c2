/*
 * Declares the service contract, registered for module MODULO_GERAL_ECF, for opening the
 * management module.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.controle.gerencial;

import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.gerencial.PainelEditorGerencial;

@ModuloQueUtilizaServico(id="MODULO_GERAL_ECF")
@Servico(descricaoServico="Controle de abertura do Módulo Gerencial")
public interface IControleAbrirModuloGerencial {

	/**
	 * Opens the module and hands back its editor panel to the caller.
	 */
	public PainelEditorGerencial abrirModuloGerencial();

}
