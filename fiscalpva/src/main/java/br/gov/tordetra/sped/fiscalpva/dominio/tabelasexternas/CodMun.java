/*
 * Looks up municipality codes in the Municipios external table and returns copies whose
 * description ends with a state description taken from UFCodigoSigla, keyed by the code's first
 * two characters. Both getItem overloads take the item from the parent, clone it and pass it to
 * adicionaUf. adicionaUf drops codes it cannot attach a state to, unless they start with 999.
 * getMunicipiosDoEstado filters the parent's full list by that same two-character prefix.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.datasource.ItemDataSourceComValidade;

import java.util.ArrayList;
import java.util.List;

public class CodMun extends TabelaExterna {

	private static CodMun singleton;

	/**
	 * Lazily creates the one instance under the class lock; if the constructor throws, the field
	 * stays null and the next call tries again.
	 */
	public static synchronized CodMun getsingleton() throws ExcecaoLeituraTabelaExterna {
		if (singleton == null) {
			singleton = new CodMun();
		}
		return singleton;
	}

	private CodMun() throws ExcecaoLeituraTabelaExterna {
	}

	@Override
	public IItemDataSourceComValidade getItem(String codigo) {
		IItemDataSourceComValidade itemOriginal = super.getItem(codigo);
		if (itemOriginal == null) {
			return null;
		}
		// The state suffix is written to this clone, not to the item the parent returned.
		IItemDataSourceComValidade item = ((ItemDataSourceComValidade) itemOriginal).clone();
		return adicionaUf(codigo, item);
	}

	@Override
	public IItemDataSourceComValidade getItem(long indice) {
		IItemDataSourceComValidade itemOriginal = super.getItem(indice);
		if (itemOriginal == null) {
			return null;
		}
		IItemDataSourceComValidade item = ((ItemDataSourceComValidade) itemOriginal).clone();
		// An index lookup has no code argument, so the prefix is read from the item itself.
		String codigo = item.getCodigo();
		return adicionaUf(codigo, item);
	}

	private IItemDataSourceComValidade adicionaUf(String codigo, IItemDataSourceComValidade item) {
		String uf;
		try {
			// Codes of two characters or fewer are rejected before any state lookup.
			if (codigo.length() <= 2) {
				return null;
			}
			// A NullPointerException here means the two-character key had no entry in
			// UFCodigoSigla; for code 5300108 the key is 53.
			uf = UFCodigoSigla.getsingleton().getItem(codigo.substring(0, 2)).getDescricao();
		} catch (ExcecaoLeituraTabelaExterna | NullPointerException e) {
			// Sem UF encontrada, apenas códigos iniciados por 999 são aceitos
			if (codigo.startsWith("999")) {
				return item;
			} else {
				return null;
			}
		}

		// An item described as X whose state entry is described as Y comes back described as "X -
		// Y".
		item.setDescricao(item.getDescricao() + " - " + uf);
		return item;
	}

	public String getCodigoMensagem() {
		return "MSG_EXISTE_COD_MUN";
	}

	public String getNomeRecursoDataSource() {
		EnumTabelasExternas enumTabela = EnumTabelasExternas.Municipios;
		Tabela tabela = SistemaTabelas.getTabela(enumTabela.getPacote().getCod(), enumTabela.getCod());
		return SistemaTabelas.getCaminho(tabela);
	}

	public boolean implementaFiltro() {
		return false;
	}

	public List<IItemDataSourceComValidade> getMunicipiosDoEstado(String codigoUF) {
		List<IItemDataSourceComValidade> listaItens = getListaItens();
		List<IItemDataSourceComValidade> municipiosDoEstado = new ArrayList<IItemDataSourceComValidade>();

		for (IItemDataSourceComValidade item : listaItens) {
			// Items here keep their stored descriptions, without the state suffix; a code shorter
			// than two characters makes substring throw StringIndexOutOfBoundsException.
			if (codigoUF.equalsIgnoreCase(item.getCodigo().substring(0, 2))) {
				municipiosDoEstado.add(item);
			}
		}

		return municipiosDoEstado;
	}

	@Override
	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.Municipios;
	}
}
