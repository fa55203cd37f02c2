package br.gov.tordetra.sped.piscofinspva.infra.persistencia.tabelas;

import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;

import java.util.Date;

/** Versões do leiaute (COD_VER) e as suas vigências. */
public class TabelaVersaoLeiaute extends TabelaExterna {

	private static TabelaVersaoLeiaute singleton;

	private TabelaVersaoLeiaute() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
	}

	/** Carregada no primeiro uso. */
	public static synchronized TabelaVersaoLeiaute getSingleton() throws ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia {
		if (singleton == null) {
			singleton = new TabelaVersaoLeiaute();
		}
		return singleton;
	}

	@Override
	protected EnumTabelasExternas getEnumTabela() {
		return EnumTabelasExternas.TabelaVersaoLeiaute;
	}

	/** A versão do leiaute vigente na data; fim de vigência null é sem limite. null se não há. */
	public IItemDataSourceComValidade getVersaoLeiauteValida(Date data) {
		// If validity ranges overlap, the first item in list order wins.
		for (IItemDataSourceComValidade item : getListaItens()) {
			// The start is inclusive: a data equal to dtIni counts as started. A null dtIni means
			// no lower bound.
			boolean iniciou = item.getDtIni() == null || !data.before(item.getDtIni());
			// The end is inclusive: a data equal to dtFin is still valid and only a later instant
			// ends it. For example, dtFin 31/12 00:00 rejects 31/12 10:00.
			boolean terminou = item.getDtFin() != null && data.after(item.getDtFin());
			if (iniciou && !terminou) {
				return item;
			}
		}
		return null;
	}
}
