/*
 * Extends version 3 for descriptor module versions 8 through 12 and adds block U to both balance
 * steps. recuperarSaldos loads opening balances for L100, P100, S100 and U100, in that order.
 * replicarSaldos copies K156 into each block's 100 register and K356 into its 150 register (L300
 * for block L). Before each replication call it updates the inherited progress title.
 */
package br.gov.tordetra.irpjpva.nucleo.controle.recuperardadosecfanterior;

import br.gov.tordetra.comum.arquivo.excecao.ExcecaoManipulacaoArquivo;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.io.IOException;

@VersaoModuloQueUtilizaServico(idModulo = "MODULO_DESCRITOR_ESCRITURACAO", versaoInicial = 8, versaoFinal = 12)
@VersaoServico(singleton = false, interfaceServico = IControleRecuperarDadosEcfAnterior.class, versao = 4)
public class ControleRecuperarDadosEcfAnteriorV4 extends ControleRecuperarDadosEcfAnteriorV3 {

	/**
	 * Recupera os saldos iniciais, incluindo tambem os saldos do bloco U.
	 */
	@Override
	protected void recuperarSaldos() throws ExcecaoAcessoPersistencia, IOException, ExcecaoLeituraTabelaExterna, ExcecaoManipulacaoArquivo {
		// The order is fixed: L, then P, then S, then U. An exception from any call stops the
		// remaining registers from being loaded.
		recuperarSaldosIniciais("L100");
		recuperarSaldosIniciais("P100");
		recuperarSaldosIniciais("S100");
		recuperarSaldosIniciais("U100");
	}

	/**
	 * Replica os saldos no livro fiscal, e, adicionalmente, no bloco U.
	 */
	@Override
	protected void replicarSaldos() throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
		// Each title is assigned just before its call, so tituloAcaoProgressiva names the target
		// being written while that call runs. Moving an assignment after its call would leave the
		// previous target's label showing.
		super.tituloAcaoProgressiva = "Replicando saldos finais para L100";
		controleReplicar.replicarSaldosFinais("K156", "L100");

		super.tituloAcaoProgressiva = "Replicando saldos finais para L300";
		controleReplicar.replicarSaldosFinais("K356", "L300");

		super.tituloAcaoProgressiva = "Replicando saldos finais para P100";
		controleReplicar.replicarSaldosFinais("K156", "P100");

		super.tituloAcaoProgressiva = "Replicando saldos finais para P150";
		controleReplicar.replicarSaldosFinais("K356", "P150");

		super.tituloAcaoProgressiva = "Replicando saldos finais para S100";
		controleReplicar.replicarSaldosFinais("K156", "S100");

		super.tituloAcaoProgressiva = "Replicando saldos finais para S150";
		controleReplicar.replicarSaldosFinais("K356", "S150");

		// Block U follows the same pairing as P and S: K156 feeds U100 and K356 feeds U150.
		super.tituloAcaoProgressiva = "Replicando saldos finais para U100";
		controleReplicar.replicarSaldosFinais("K156", "U100");

		super.tituloAcaoProgressiva = "Replicando saldos finais para U150";
		controleReplicar.replicarSaldosFinais("K356", "U150");
	}
}
