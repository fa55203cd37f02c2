package br.gov.tordetra.sped.piscofinspva.apuracao.escrituracao.gerarregistros;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.gerarregistro.IGeradorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;

import com.google.inject.Inject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Consolida a contribuição do período (M200 do PIS/Pasep, M600 da Cofins; parâmetro detalhamento,
 * o registro filho M210/M610): soma a contribuição do período (16º campo) dos detalhamentos, a
 * não cumulativa (códigos 01 a 04, 32 e 71) e a cumulativa (os demais); da não cumulativa tira os
 * créditos do período (parâmetro credito, M100/M500) que ela comporta, e das duas as retenções e as
 * outras deduções informadas no registro.
 */
public class GeradorConsolidacaoContribuicao implements IGeradorAoTerminarLeituraDeTodosRegistros {

	/**
	 * COD_CONT values summed as non-cumulative; any other code, blank included, counts as
	 * cumulative.
	 */
	private static final List<String> CODIGOS_NAO_CUMULATIVOS = Arrays.asList("01", "02", "03", "04", "32", "71");

	@Inject
	protected IPersistencia persistencia;

	@Inject
	protected DescritorEscrituracao descritor;

	/**
	 * Defaults are the PIS/Pasep registers; Cofins passes M610 and M500 through parametrizar.
	 */
	private String detalhamento = "M210";

	private String credito = "M100";

	public void parametrizar(HashMap<String, Object> parametros) {
		detalhamento = String.valueOf(parametros.getOrDefault("detalhamento", detalhamento));
		credito = String.valueOf(parametros.getOrDefault("credito", credito));
	}

	public void gerarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		IRegistroDAO dao = persistencia.getRegistroDAO();
		List<Registro> consolidacoes = new ArrayList<Registro>();
		// All consolidations are read and the iterator closed before any update is written.
		IIteradorRegistro iterador = dao.selecionarTodos(metadadosRegistro);
		for (Registro registro : iterador) {
			consolidacoes.add(registro);
		}
		iterador.fechar();
		for (Registro registro : consolidacoes) {
			BigDecimal naoCumulativa = BigDecimal.ZERO;
			BigDecimal cumulativa = BigDecimal.ZERO;
			iterador = dao.selecionarTodosFilhos(descritor.getMetadadosRegistro(detalhamento), registro.getId(), null);
			for (Registro filho : iterador) {
				BigDecimal contribuicao = valor(filho, "VL_CAMPO_16");
				if (CODIGOS_NAO_CUMULATIVOS.contains(filho.getCampo("COD_CONT").getValor())) {
					naoCumulativa = naoCumulativa.add(contribuicao);
				} else {
					cumulativa = cumulativa.add(contribuicao);
				}
			}
			iterador.fechar();
			// Must run before VL_TOT_CRED_DESC is read below, since with credits present it
			// overwrites that field.
			descontarCreditos(registro, naoCumulativa);
			BigDecimal naoCumulativaDevida = naoCumulativa.subtract(valor(registro, "VL_TOT_CRED_DESC"))
					.subtract(valor(registro, "VL_TOT_CRED_DESC_ANT"));
			BigDecimal naoCumulativaRecolher = naoCumulativaDevida.subtract(valor(registro, "VL_RET_NC"))
					.subtract(valor(registro, "VL_OUT_DED_NC"));
			BigDecimal cumulativaRecolher = cumulativa.subtract(valor(registro, "VL_RET_CUM")).subtract(valor(registro, "VL_OUT_DED_CUM"));
			// Rewrites each deduction in the two-decimal comma form, so a blank field is stored as
			// "0,00".
			for (String zerado : new String[] { "VL_TOT_CRED_DESC", "VL_TOT_CRED_DESC_ANT", "VL_RET_NC", "VL_OUT_DED_NC", "VL_RET_CUM",
					"VL_OUT_DED_CUM" }) {
				registro.getCampo(zerado).setValor(texto(valor(registro, zerado)));
			}
			registro.getCampo("VL_TOT_CONT_NC_PER").setValor(texto(naoCumulativa));
			registro.getCampo("VL_TOT_CONT_NC_DEV").setValor(texto(naoCumulativaDevida));
			registro.getCampo("VL_CONT_NC_REC").setValor(texto(naoCumulativaRecolher));
			registro.getCampo("VL_TOT_CONT_CUM_PER").setValor(texto(cumulativa));
			registro.getCampo("VL_CONT_CUM_REC").setValor(texto(cumulativaRecolher));
			// Both amounts to pay can come out negative; nothing here floors them at zero.
			registro.getCampo("VL_TOT_CONT_REC").setValor(texto(naoCumulativaRecolher.add(cumulativaRecolher)));
			dao.atualizar(registro);
		}
	}

	/**
	 * Com créditos do período (M100/M500), cada um, na ordem, desconta o que cabe da contribuição não
	 * cumulativa que resta; o saldo fica para os períodos seguintes e o total descontado vai para o
	 * registro. Sem eles, vale o total que foi informado no registro.
	 */
	private void descontarCreditos(Registro registro, BigDecimal naoCumulativa) throws ExcecaoAcessoPersistencia {
		IRegistroDAO dao = persistencia.getRegistroDAO();
		List<Registro> creditos = new ArrayList<Registro>();
		IIteradorRegistro iterador = dao.selecionarTodos(descritor.getMetadadosRegistro(credito));
		for (Registro creditoPeriodo : iterador) {
			creditos.add(creditoPeriodo);
		}
		iterador.fechar();
		// With no credit records, the total already informed in VL_TOT_CRED_DESC is left as it is.
		if (creditos.isEmpty()) {
			return;
		}
		BigDecimal resta = naoCumulativa;
		for (Registro creditoPeriodo : creditos) {
			// Each credit takes the smaller of its available amount and what is left, counted as
			// zero once used up. Example: 1000,00 due and credits of 600,00 and 700,00 give 600,00
			// and 400,00 discounted, a balance of 300,00 on the second, and 1000,00 in total.
			BigDecimal descontado = valor(creditoPeriodo, "VL_CRED_DISP").min(resta.max(BigDecimal.ZERO));
			resta = resta.subtract(descontado);
			creditoPeriodo.getCampo("VL_CRED_DESC").setValor(texto(descontado));
			creditoPeriodo.getCampo("SLD_CRED").setValor(texto(valor(creditoPeriodo, "VL_CRED_DISP").subtract(descontado)));
			dao.atualizar(creditoPeriodo);
		}
		registro.getCampo("VL_TOT_CRED_DESC").setValor(texto(naoCumulativa.subtract(resta)));
	}

	private static BigDecimal valor(Registro registro, String campo) {
		String valor = registro.getCampo(campo).getValor();
		// Blank or null reads as zero; the decimal comma becomes a point, so "12,50" gives 12.50.
		// Text that is not a number throws NumberFormatException.
		return valor == null || valor.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(valor.trim().replace(',', '.'));
	}

	private static String texto(BigDecimal valor) {
		// Two decimals rounded half up, plain notation, comma as separator: 10.005 becomes
		// "10,01".
		return valor.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString().replace('.', ',');
	}
}
