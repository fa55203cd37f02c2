package br.gov.tordetra.sped.piscofinspva.apuracao.escrituracao.gerarregistros;

import br.gov.tordetra.sped.piscofinspva.infra.persistencia.util.UtilPersistencia;
import br.gov.tordetra.sped.piscofinspva.validador.regras.global.apuracao.contribuicao.ApuracaoContribuicao7003V1;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.gerarregistro.IGeradorRegistrosFaltantes;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import com.google.inject.Inject;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringJoiner;

/**
 * Gera o detalhamento da contribuição do período (M210 do PIS/Pasep, M610 da Cofins; parâmetros
 * tributo e consolidacao, o registro pai): um registro por código de contribuição apurada
 * (ApuracaoContribuicao7003V1) e alíquota, com as somas da base e do valor da contribuição dos
 * itens da tabela ITENS que entram no código. A receita bruta é o primeiro valor (VL_) do item.
 * Os detalhamentos de antes são trocados pelos gerados; o pai é criado sob o M001 se falta.
 */
public class GeradorDetalhamentoContribuicao implements IGeradorRegistrosFaltantes {

	@Inject
	protected IPersistencia persistencia;

	@Inject
	protected DescritorEscrituracao descritor;

	/**
	 * tributo is spliced into field names (VL_BC_, ALIQ_, VL_) and into the SQL text; PIS and M200
	 * are the defaults.
	 */
	protected String tributo = "PIS";

	private String consolidacao = "M200";

	public void parametrizar(HashMap<String, Object> parametros) {
		tributo = String.valueOf(parametros.getOrDefault("tributo", tributo));
		consolidacao = String.valueOf(parametros.getOrDefault("consolidacao", consolidacao));
	}

	public void gerarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		IRegistroDAO dao = persistencia.getRegistroDAO();
		// Old details go first; if no item register qualifies, the method ends with none left.
		removerComFilhos(metadadosRegistro);
		List<String> registrosItens = registrosDosItens();
		if (registrosItens.isEmpty()) {
			return;
		}
		Registro pai = null;
		ApuracaoContribuicao7003V1 apuracao = ApuracaoContribuicao7003V1.getInstance();
		for (String codigo : apuracao.getApuracao().keySet()) {
			for (BigDecimal[] soma : somas(apuracao.getSelectIdItens(codigo, tributo, persistencia), registrosItens)) {
				// The parent is fetched or created only when the first sum row comes, so no empty
				// consolidation is made.
				if (pai == null) {
					pai = consolidacao();
				}
				Registro registro = new Registro(pai.getId(), metadadosRegistro, false);
				registro.getCampo("COD_CONT").setValor(codigo);
				// soma holds aliquot, revenue, base and contribution, in that order.
				registro.getCampo("VL_CAMPO_03").setValor(texto(soma[1], 2));
				registro.getCampo("VL_BASE").setValor(texto(soma[2], 2));
				registro.getCampo("VL_AJUSTE_ACRESCIMO_BASE").setValor("0");
				registro.getCampo("VL_AJUSTE_REDUCAO_BASE").setValor("0");
				registro.getCampo("VL_BASE_AJUSTADA").setValor(texto(soma[2], 2));
				registro.getCampo("ALIQ_" + tributo).setValor(texto(soma[0], 4));
				// 11: contribuição apurada; 12 a 15: ajustes e diferimentos; 16: contribuição do período
				registro.getCampo("VL_CAMPO_11").setValor(texto(soma[3], 2));
				for (int campo = 12; campo <= 15; campo++) {
					registro.getCampo("VL_CAMPO_" + campo).setValor("0");
				}
				registro.getCampo("VL_CAMPO_16").setValor(texto(soma[3], 2));
				dao.inserir(registro);
			}
		}
	}

	/**
	 * Por alíquota, as somas da receita (o primeiro valor do item), da base e do valor do tributo
	 * dos itens que a seleção de ids da tabela ITENS dá; lidas antes de gravar, com a seleção já
	 * fechada.
	 */
	protected List<BigDecimal[]> somas(String selectIdItens, List<String> registrosItens) throws ExcecaoAcessoPersistencia {
		// One SELECT per item register; the outer query groups them all by aliquot, so 1,65 in two
		// registers gives a single row.
		StringJoiner itens = new StringJoiner(" UNION ALL ");
		for (String reg : registrosItens) {
			// selectIdItens must yield ID and REG columns and end in a WHERE clause that the
			// appended AND can extend.
			itens.add("SELECT ITENS.ALIQ_" + tributo + " AS ALIQ, " + numero(primeiroValor(reg)) + " AS REC, "
					+ numero("VL_BC_" + tributo) + " AS BASE, " + numero("VL_" + tributo) + " AS VALOR FROM (" + selectIdItens
					+ " AND ITENS.REG = '" + reg + "') AS SEL JOIN ITENS ON ITENS.ID = SEL.ID AND ITENS.REG = SEL.REG JOIN reg_" + reg
					+ " AS R ON R.ID = SEL.ID");
		}
		List<BigDecimal[]> somas = new ArrayList<BigDecimal[]>();
		ResultSet rs = persistencia.executarComandoSql("SELECT ALIQ, SUM(REC), SUM(BASE), SUM(VALOR) FROM (" + itens
				+ ") AS DETALHE GROUP BY ALIQ ORDER BY ALIQ");
		try {
			while (rs.next()) {
				// A SUM over only blank fields is NULL and becomes zero here.
				somas.add(new BigDecimal[] { valor(rs.getBigDecimal(1)), valor(rs.getBigDecimal(2)), valor(rs.getBigDecimal(3)),
						valor(rs.getBigDecimal(4)) });
			}
		} catch (SQLException e) {
			throw new ExcecaoAcessoPersistencia(e);
		} finally {
			fechar(rs);
		}
		return somas;
	}

	/** Os registros gerados de antes saem com os seus filhos, que ficariam sem pai. */
	protected void removerComFilhos(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		// Children are removed before their parent, depth first.
		for (MetadadosRegistro filho : metadadosRegistro.getMetadadosRegistros()) {
			removerComFilhos(filho);
		}
		persistencia.getRegistroDAO().removerTodos(metadadosRegistro);
	}

	/** O registro de consolidação (M200/M600) sob o M001, criado se ainda não existe. */
	private Registro consolidacao() throws ExcecaoAcessoPersistencia {
		IRegistroDAO dao = persistencia.getRegistroDAO();
		MetadadosRegistro metadados = descritor.getMetadadosRegistro(consolidacao);
		// Only the first existing consolidation is used.
		Registro registro = dao.selecionarPrimeiroRegistro(metadados, null);
		if (registro == null) {
			Registro m001 = dao.selecionarPrimeiroRegistro(metadados.getMetadadosRegistroPai(), null);
			// Creating the consolidation marks the block as having data (IND_MOV "0").
			dao.atualizarCampo(m001, "IND_MOV", "0");
			registro = new Registro(m001.getId(), metadados, false);
			dao.inserir(registro);
		}
		return registro;
	}

	/** Os registros de itens que têm linhas na tabela ITENS e os campos de base e valor do tributo. */
	protected List<String> registrosDosItens() throws ExcecaoAcessoPersistencia {
		List<String> registros = new ArrayList<String>();
		ResultSet rs = persistencia.executarComandoSql("SELECT DISTINCT REG FROM ITENS ORDER BY REG");
		try {
			while (rs.next()) {
				MetadadosRegistro metadados = descritor.getMetadadosRegistro(rs.getString(1));
				// Registers unknown to the descriptor or lacking the base or value field of the
				// tributo are skipped.
				if (metadados != null && metadados.getMetadadosCampo("VL_BC_" + tributo) != null
						&& metadados.getMetadadosCampo("VL_" + tributo) != null) {
					registros.add(metadados.getId());
				}
			}
		} catch (SQLException e) {
			throw new ExcecaoAcessoPersistencia(e);
		} finally {
			fechar(rs);
		}
		return registros;
	}

	/** O primeiro campo de valor do registro (VL_ITEM, VL_OPER, ...), o valor da operação. */
	private String primeiroValor(String reg) {
		// Depends on the descriptor's field order; with no VL_ field the revenue is taken as zero.
		for (MetadadosCampo campo : descritor.getMetadadosRegistro(reg).getMetadadosCampos()) {
			if (campo.getId().startsWith("VL_")) {
				return campo.getId();
			}
		}
		return null;
	}

	private static String numero(String campo) {
		// Blank text becomes NULL through NULLIF, the decimal comma becomes a point, and the value
		// is cast to DECIMAL(20,4); a null field name gives a literal 0.
		return campo == null ? "0" : "CAST(REPLACE(NULLIF(TRIM(R." + campo + "), ''), ',', '.') AS DECIMAL(20,4))";
	}

	private static BigDecimal valor(BigDecimal valor) {
		return valor == null ? BigDecimal.ZERO : valor;
	}

	protected static String texto(BigDecimal valor, int decimais) {
		return valor.setScale(decimais, BigDecimal.ROUND_HALF_UP).toPlainString().replace('.', ',');
	}

	private static void fechar(ResultSet rs) throws ExcecaoAcessoPersistencia {
		try {
			// Closes the connection as well as the result set.
			UtilPersistencia.fecharResultSetEConexao(rs);
		} catch (SQLException e) {
			throw new ExcecaoAcessoPersistencia(e);
		}
	}
}
