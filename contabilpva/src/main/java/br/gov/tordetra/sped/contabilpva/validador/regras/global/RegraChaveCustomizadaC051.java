/*
 * Reports one duplicate-record error for each row returned by the REGRA_CHAVE_CUSTOMIZADA_C051
 * query, but only when the C040 record kept in the session has a layout version COD_VER_LC of 9 or
 * more. The session must already hold that C040 record. If the record is absent, lacks the field,
 * or the field is blank, the rule yields an empty list. Persistence and close failures go to
 * TratadorExcecao, and the list collected so far is still returned.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class RegraChaveCustomizadaC051 extends RegraGlobal {

	@Override
	public String[] getOutrosCamposMsg() {
		return new String[0];
	}

	@Override
	public List<Inconsistencia> validarRegistro(final MetadadosRegistro metadadosRegistro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		Registro registroC040 = (Registro) sessao.getObjetoNaSessao("RegistroC040");
		if (registroC040 == null || registroC040.getCampo("COD_VER_LC") == null) {
			return inconsistencias;
		} else {
			String versaoLeiauteStr = registroC040.getCampo("COD_VER_LC").getValor();
			if (StringUtils.isBlank(versaoLeiauteStr)) {
				return inconsistencias;
			}
			// compareTo ignores scale, so "9" and "9.00" both pass while "8" returns early. A
			// non-numeric text makes the BigDecimal constructor throw NumberFormatException, which
			// is not caught here.
			BigDecimal versaoLeiaute = new BigDecimal(versaoLeiauteStr);
			if (versaoLeiaute.compareTo(new BigDecimal(9)) < 0) {
				return inconsistencias;
			}
		}

		// Try-with-resources closes the iterator even when iteration fails. Its close can throw
		// IOException, which is why the catch also lists that type.
		try (IIteradorRegistro iteradorRegistros = executaPesquisa(metadadosRegistro)) {
			while (iteradorRegistros.hasNext()) {
				Registro registro = iteradorRegistros.next();
				Inconsistencia erro = obtemErro(registro);
				inconsistencias.add(erro);
			}
		} catch (ExcecaoAcessoPersistencia | IOException e) {
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
		return inconsistencias;
	}

	/**
	 * The configured maximum number of errors is passed as the query limit, and no parameter list
	 * is bound.
	 */
	private IIteradorRegistro executaPesquisa(final MetadadosRegistro metadadosRegistro) {
		return persistencia.getRegistroDAO().executarPesquisa(metadadosRegistro,
				EnumQueries.REGRA_CHAVE_CUSTOMIZADA_C051.name(),
				ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros(), null);
	}

	/**
	 * No field is attached to the error. COD_CCUS is passed as the extra message argument list.
	 */
	private Inconsistencia obtemErro(Registro registro) {
		return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_REGISTRO_DUPLICADO.name(), registro,
				null, null, Arrays.asList("COD_CCUS"));
	}

}
