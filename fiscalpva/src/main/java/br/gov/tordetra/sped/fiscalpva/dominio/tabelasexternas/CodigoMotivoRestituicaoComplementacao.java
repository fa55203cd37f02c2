/*
 * Serves items of an external table that exists as one copy per state package, picking the copy by
 * a two-letter UF. inicializar must run first, since it fills the shared static map from every
 * table of this type. Each lookup sets the current UF, taken from the session's Registro0000 or,
 * with no session, from the first two characters of the code. It then loads that UF's elements
 * into the inherited table state and asks the superclass for the item. A found item is returned as
 * a clone whose code starts with the current UF.
 */
package br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas;

import br.gov.tordetra.atualizartabela.fachada.SistemaTabelas;
import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.datasource.ItemDataSourceComValidade;

import com.google.inject.Inject;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CodigoMotivoRestituicaoComplementacao extends TabelaExterna {

	/**
	 * Keyed by UF, so package "SPEDFISCAL_SP" gives key "SP"; each value is what
	 * inicializaHashMapTabelaExterna built from that state's table. Being static, it is shared by
	 * every call, and get returns null for a UF with no entry.
	 */
	public static Map<String, Map<String, List<IItemDataSourceComValidade>>> mapCodigoMotivoRestituicaoComplementacao = new HashMap<String, Map<String, List<IItemDataSourceComValidade>>>();

	private static CodigoMotivoRestituicaoComplementacao singleton;

	/**
	 * UF whose elements were last loaded; it is null until the first lookup, so the first call
	 * with any string always loads.
	 */
	private String uf;

	public static synchronized CodigoMotivoRestituicaoComplementacao getsingleton() throws ExcecaoLeituraTabelaExterna {
		if (singleton == null) {
			singleton = new CodigoMotivoRestituicaoComplementacao();
		}
		return singleton;
	}

	/**
	 * When null, the UF comes from the code passed in rather than from the declarant's
	 * Registro0000.
	 */
	@Inject
	protected SessaoVep sessao;

	private CodigoMotivoRestituicaoComplementacao() throws ExcecaoLeituraTabelaExterna {
	}

	public void inicializar() throws ExcecaoLeituraTabelaExterna {
		List<Tabela> tabelas = SistemaTabelas.getTabelasPorTipo(getEnumTabela().getCod());
		for (Tabela tabela : tabelas) {
			// substring(11) strips the prefix, so "SPEDFISCAL_RJ" becomes key "RJ"; a second table
			// with the same package replaces the first in the map.
			String uf = SistemaTabelas.getPacoteDaTabela(tabela).getCod().substring("SPEDFISCAL_".length());
			mapCodigoMotivoRestituicaoComplementacao.put(uf, inicializaHashMapTabelaExterna(SistemaTabelas.getCaminho(tabela)));
		}
	}

	@Override
	public IItemDataSourceComValidade getItem(String codigo) {
		setItensConformeUf(codigo);
		if (codigo != null && codigo.length() >= 2) {
			String uf = codigo.substring(0, 2);
			// With a session the code must start with the session's UF, so a declarant in "SP"
			// asking for "RJ..." gets null; without a session both sides come from the same prefix
			// and the check passes.
			if (!uf.equals(getUf())) {
				return null;
			}
			// Reloads this UF's elements on every call even if setItensConformeUf just did, and
			// the null check below guards a UF for which nothing was loaded.
			setElementosTabelaExterna(mapCodigoMotivoRestituicaoComplementacao.get(uf));
			if (getItens() == null) {
				return null;
			}
			return retornarItemComCodigoUfModificado(super.getItem(codigo));
		} else {
			return null;
		}
	}

	public IItemDataSourceComValidade getItemParaRelatorio(String codigo, Date dataFin) {
		if (codigo != null && codigo.length() >= 2) {
			this.setItensConformeUf(codigo);
			String uf = codigo.substring(0, 2);
			if (!uf.equals(this.getUf())) {
				return null;
			}
			this.parametrizar(new HashMap<String, Object>());
			// dataFin goes into the inherited dataValidaDosCodigos before
			// setElementosTabelaExternaComDataPorParametro runs, so that call sees this report's
			// date and not one left by an earlier call.
			dataValidaDosCodigos = dataFin;
			this.setElementosTabelaExternaComDataPorParametro(mapCodigoMotivoRestituicaoComplementacao.get(uf));

			if (this.getItens() == null) {
				return null;
			}
			return retornarItemComCodigoUfModificado(super.getItem(codigo));
		} else {
			return null;
		}
	}

	/**
	 * Sets the code on the object returned by clone, not on itemOriginal, and replaces its first
	 * two characters with the current UF: with UF "MG", "SP123" comes back as "MG123". A null item
	 * passes through as null.
	 */
	private IItemDataSourceComValidade retornarItemComCodigoUfModificado(IItemDataSourceComValidade itemOriginal) {
		if (itemOriginal == null) {
			return null;
		}
		IItemDataSourceComValidade itemModificado = ((ItemDataSourceComValidade) itemOriginal).clone();
		itemModificado.setCodigo(this.getUf() + itemModificado.getCodigo().substring(2));
		return itemModificado;
	}

	/**
	 * Without a session the UF is taken from the code itself, or "" for a code shorter than two
	 * characters; the elements are only reloaded when the UF changes.
	 */
	private void setItensConformeUf(String codigo) {
		String uf = "";
		if (sessao != null) {
			Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
			if (reg0000 != null) {
				uf = reg0000.getCampo("UF").getValor();
			}
		} else if (codigo != null && codigo.length() >= 2) {
			uf = codigo.substring(0, 2);
		}
		if (!uf.equals(getUf())) {
			setUf(uf);
			setElementosTabelaExterna(mapCodigoMotivoRestituicaoComplementacao.get(uf));
		}
	}

	/**
	 * Unlike setItensConformeUf, ignores the session and sets and reloads the given UF even when
	 * it has not changed.
	 */
	public void setItensConformeUfParaFiltro(String uf) {
		setUf(uf);
		setElementosTabelaExterna(mapCodigoMotivoRestituicaoComplementacao.get(uf));
	}

	@Override
	public IItemDataSourceComValidade getItem(long indice) {
		// An empty code gives the UF only when a session supplies it; otherwise the UF is "".
		setItensConformeUf("");
		return retornarItemComCodigoUfModificado(super.getItem(indice));
	};

	@Override
	public long getQtdeItens() {
		setItensConformeUf("");
		return super.getQtdeItens();
	}

	public String getCodigoMensagem() {
		return "MSG_EXISTE_COD_MOT";
	}

	public String getNomeRecursoDataSource() {
		return null;
	}

	public boolean implementaFiltro() {
		return false;
	}

	@Override
	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.CodigoMotivoRestComp;
	}

	@Override
	protected String getCodigoPacote() {
		// Turns the current UF into its package constant, so "BA" gives "SPEDFISCAL_BA"; valueOf
		// throws IllegalArgumentException for "" or any unlisted name, and NullPointerException
		// while no UF has been set.
		return EnumPacotesTabelasExternas.valueOf(getUf()).getCod();
	}

	@Override
	protected String getUf() {
		return uf;
	}

	protected void setUf(String uf) {
		this.uf = uf;
	}

}
