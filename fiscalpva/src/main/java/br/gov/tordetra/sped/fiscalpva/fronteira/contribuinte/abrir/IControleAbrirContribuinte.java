/*
 * Service contract for opening, reading and closing the contribuinte being edited, annotated for
 * lookup by module MODULO_GERAL_PVA; ControleAbrirContribuinte implements it.
 */
package br.gov.tordetra.sped.fiscalpva.fronteira.contribuinte.abrir;

import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.Contribuinte;
import br.gov.tordetra.vepxml.edicao.fachada.EdicaoEscrituracao;

@ModuloQueUtilizaServico(id="MODULO_GERAL_PVA")
@Servico(descricaoServico="Controle de Abertura da Escrituração")
public interface IControleAbrirContribuinte {
	
	public void abrirContribuinte(Contribuinte contribuinte);

	public EdicaoEscrituracao getEdicaoContribuinteAberto();
	
	public void fecharContribuinte();
}
