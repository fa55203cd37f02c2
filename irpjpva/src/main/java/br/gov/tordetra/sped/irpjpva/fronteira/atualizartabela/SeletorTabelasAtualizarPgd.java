/*
 * Selects every table of every package offered for update, with no user choice.
 * setPacotesComTabelasAtualizar flattens the packages into one list, and
 * getTabelasSelecionadasParaAtualizar returns that list.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.atualizartabela;

import br.gov.tordetra.atualizartabela.fronteira.atualizartabela.ISeletorTabelasAtualizar;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Pacote;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;

import java.util.ArrayList;
import java.util.List;

public class SeletorTabelasAtualizarPgd implements ISeletorTabelasAtualizar {

	/**
	 * Stays null until packages are set, so the getter returns null before then.
	 */
	List<Tabela> tabelasAtualizar = null;

	@Override
	public void tabelasAtualizadas() {
		
	}

	@Override
	public void setPacotesComTabelasAtualizar(List<Pacote> pacotes) {
		// Each call replaces the earlier selection; packages of 2 and 3 tables give a list of 5,
		// in package order, with repeated tables kept.
		tabelasAtualizar = new ArrayList<Tabela>();
		for(Pacote pacote:pacotes) {
			List<Tabela> tabelas = pacote.getTabelas();
			for(Tabela tabela:tabelas) {
				tabelasAtualizar.add(tabela);
			}
		}
	}

	@Override
	public void naoHaTabelasDesatualizadas() {
		
	}

	@Override
	public List<Tabela> getTabelasSelecionadasParaAtualizar() {
		return tabelasAtualizar;
	}

}
