package br.gov.tordetra.comum.infra.persistencia.tabelas;

import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelaExterna;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Tabela externa "dinâmica" (registros e regras das tabelas dinâmicas da ECF), guardada no banco
 * e lida por um DAO. Cada subclasse diz a sua entrada na enumeração de tabelas do programa.
 */
public abstract class TabelaExternaDinamica extends TabelaExterna {

	/** Configuração passada a parametrizar pelas subclasses. */
	protected Map<String, Object> parametros = new HashMap<String, Object>();

	/** Não carrega: cada tabela chama inicializar() no seu construtor. */
	public TabelaExternaDinamica() {
		super(true);
	}

	/** A entrada da tabela na enumeração de tabelas externas do programa. */
	// As tabelas combinadas (ex.: L100A com L300A) não têm uma entrada só e não o redefinem.
	protected Enum<?> getEnumTabela() {
		throw new UnsupportedOperationException("TODO");
	}

	/** Se a validade dos itens considera o ano da escrituração (registro 0000); por padrão, não. */
	protected boolean usarAnoEscrituracao(Registro reg0000) {
		return false;
	}

	/** Se, em períodos anuais, a validade conta do início do mês; por padrão, não. */
	protected boolean usarInicioMesParaAnual() {
		return false;
	}

	/**
	 * O item vale na data configurada (dataValidaDosCodigos): limites inclusivos, datas nulas sem
	 * limite; sem data configurada, todo item vale.
	 */
	protected boolean itemValidoComADataConfigurada(IItemDataSourceComValidade item) {
		Date data = dataValidaDosCodigos;
		if (data == null || item == null) {
			// A null item is never valid. When no date is configured, every non-null item is
			// valid.
			return item != null;
		}
		// Example: with dtIni 2020-01-01 and dtFin 2020-12-31, the item is valid on both
		// 2020-01-01 and 2020-12-31 but not on 2021-01-01. A null dtFin leaves the end open.
		return (item.getDtIni() == null || item.getDtIni().compareTo(data) <= 0)
				&& (item.getDtFin() == null || item.getDtFin().compareTo(data) >= 0);
	}
}
