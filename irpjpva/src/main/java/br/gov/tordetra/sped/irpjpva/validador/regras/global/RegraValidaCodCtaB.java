/*
 * Flags as errors the rows whose COD_CTA_B the REGRA_VALIDA_COD_CTA_B query returns. Unlike the
 * other rules here, this one binds two parameters built from the metadata's id. REG is the id
 * itself. TRIBUTO is chosen from that id, so one query serves more than one record type. Each
 * returned row yields one MSG_VALORES_VALIDOS_INVALIDO error on its COD_CTA_B field.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraValidaCodCtaB extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		try {
			// The id drives both bound parameters, so it must be non-null here.
			String reg = metadadosRegistro.getId();
			parametros.add(new ParametroCampoValor("REG", reg));
			// Only the exact id "M305" maps TRIBUTO to "I". Every other id, for example any record
			// other than M305, gets "C".
			parametros.add(new ParametroCampoValor("TRIBUTO", reg.equals("M305") ? "I" : "C"));

			// The search runs on the metadata itself with both parameters bound, so the query
			// filters by record type and tax code.
			IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALIDA_COD_CTA_B.toString(), parametros);
			for (Registro registro : registros) {
				// Each hit is reported on COD_CTA_B with no extra message arguments.
				inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_VALORES_VALIDOS_INVALIDO.name(), registro, registro.getCampo("COD_CTA_B"), null));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// Failures are printed only, and the partly filled list is still returned.
			e.printStackTrace();
		}

		return inconsistencias;
	}

	/**
	 * Returns null, so no extra message fields are supplied.
	 */
	public String[] getOutrosCamposMsg(){
		return null;
	}

}
