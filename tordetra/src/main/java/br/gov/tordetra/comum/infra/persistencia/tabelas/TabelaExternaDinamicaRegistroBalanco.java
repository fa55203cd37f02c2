package br.gov.tordetra.comum.infra.persistencia.tabelas;

import br.gov.tordetra.atualizartabela.xmlbind.sistema.Tabela;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelaExterna;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tabela dinâmica de contas de balanço (L100, L300, P100, U100...): os itens de cada pacote anual
 * (tabela alvo) são carregados no banco e consultados pelo DAO.
 */
public abstract class TabelaExternaDinamicaRegistroBalanco extends TabelaExterna {

	/** Ano do pacote de tabelas dinâmicas em uso, comum a todas as tabelas. */
	private static int anoPacote;

	/** Situação especial: os itens valem no ano seguinte ao do pacote. */
	private static boolean situacaoEspecial = false;

	/** Configuração passada a parametrizar pelas subclasses ("validar" = "false" desliga a validação). */
	protected Map<String, Object> parametros = new HashMap<String, Object>();

	private Tabela tabelaAlvo;

	/** Não carrega: cada tabela chama inicializar() no seu construtor, ou carrega sob demanda. */
	public TabelaExternaDinamicaRegistroBalanco() {
		super(true);
	}

	public static int getAnoPacote() {
		return anoPacote;
	}

	public static void setAnoPacote(int ano) {
		// This is static, so setting it changes the year for every instance of every subclass at
		// once. It is 0 until first set.
		anoPacote = ano;
	}

	public static boolean isSituacaoEspecial() {
		return situacaoEspecial;
	}

	public static void setSituacaoEspecial(boolean especial) {
		// Static like anoPacote, so it switches every table at once. It starts false.
		situacaoEspecial = especial;
	}

	/** A entrada da tabela na enumeração de tabelas externas do programa. */
	// As tabelas combinadas (ex.: L100A com L300A) não têm uma entrada só e não o redefinem.
	protected Enum<?> getEnumTabela() {
		// This returns null unless a subclass overrides it, so callers must handle null.
		return null;
	}

	public Tabela getTabelaAlvo() {
		return tabelaAlvo;
	}

	/** A tabela (pacote e tipo) cujo arquivo será lido a seguir. */
	public void setTabelaAlvo(Tabela tabelaAlvo) {
		this.tabelaAlvo = tabelaAlvo;
	}

	/** Código do pacote da tabela alvo. */
	@Override
	public String getCodigoPacote() {
		// Null when no target table has been set, or when the target table has no parent package.
		return tabelaAlvo != null && tabelaAlvo.getPacotePai() != null ? tabelaAlvo.getPacotePai().getCod() : null;
	}

	/** Código do tipo da tabela alvo. */
	@Override
	public String getCodigoTabela() {
		return tabelaAlvo != null ? tabelaAlvo.getCodTipo() : null;
	}

	/** false quando a configuração ("validar" = "false") desliga a validação dos valores. */
	public boolean isValidar() {
		// The map from getParametros() takes precedence. This class's own map is read only when
		// that map is null or holds no non-null "validar".
		Object validar = getParametros() != null ? getParametros().get("validar") : null;
		if (validar == null) {
			validar = parametros.get("validar");
		}
		// String.valueOf turns null into "null", so a missing key keeps validation on. Only
		// "false" exactly, or Boolean.FALSE, turns it off; "FALSE" does not.
		return !"false".equals(String.valueOf(validar));
	}

	/** Tamanho do maior código da tabela. */
	public int getTamanhoMaiorCodigo() {
		return tamanhoMaiorCodigo;
	}

	/**
	 * O item do código válido na data dada (limites inclusivos), ou um item qualquer do código se
	 * a data for nula; null se não houver.
	 */
	public IItemDataSourceComValidade pesquisaItem(String codigo, Date data) throws ExcecaoAcessoPersistencia {
		for (IItemDataSourceComValidade item : itens(codigo)) {
			// The first matching item in list order wins. With a null date, that is simply the
			// first item of the code.
			if (data == null || valeNoIntervalo(item, data, data)) {
				return item;
			}
		}
		return null;
	}

	/** O código existe, em qualquer período de validade. */
	public boolean existeSemVerificarDataValida(String codigo) throws ExcecaoAcessoPersistencia {
		return pesquisaItem(codigo, null) != null;
	}

	/** O código existe e vale na data dada. */
	public boolean existeVerificandoDataValida(String codigo, Date data) throws ExcecaoAcessoPersistencia {
		return pesquisaItem(codigo, data) != null;
	}

	/** O código existe e vale na data configurada (dataValidaDosCodigos). */
	public boolean existeVerificandoDataValida(String codigo) throws ExcecaoAcessoPersistencia {
		return existeVerificandoDataValida(codigo, dataValidaDosCodigos);
	}

	/** O item vale na data configurada (sem data configurada, todo item vale). */
	public boolean existeVerificandoDataValida(IItemDataSourceComValidade item) {
		return item != null && valeNoIntervalo(item, dataValidaDosCodigos, dataValidaDosCodigos);
	}

	/** O código tem um período de validade que cruza o intervalo [inicio, fim]. */
	public boolean existeVerificandoDataValidaIntercessao(String codigo, Date inicio, Date fim) throws ExcecaoAcessoPersistencia {
		for (IItemDataSourceComValidade item : itens(codigo)) {
			if (valeNoIntervalo(item, inicio, fim)) {
				return true;
			}
		}
		return false;
	}

	/** Os itens do código na tabela lida; nenhum se o código ou a tabela faltam. */
	private List<IItemDataSourceComValidade> itens(String codigo) {
		List<IItemDataSourceComValidade> itens = codigo == null || hashMapTabelaExterna == null ? null : hashMapTabelaExterna.get(codigo);
		// Collections.emptyList() is immutable, so callers may only read the result.
		return itens == null ? Collections.<IItemDataSourceComValidade>emptyList() : itens;
	}
}
