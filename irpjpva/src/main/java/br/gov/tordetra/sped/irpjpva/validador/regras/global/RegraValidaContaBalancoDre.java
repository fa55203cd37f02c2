/*
 * Flags as errors the rows returned by the REGRA_VALIDA_CONTA_BALANCO_DRE query. The query binds
 * two parameters: REG, the metadata's own id, and PAI, its parent's id. Each returned row yields
 * one MSG_VALIDA_CONTA_BALANCO_DRE error on the row's COD_CTA field. Nothing else is written, so
 * the returned list is the whole result.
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

public class RegraValidaContaBalancoDre extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		try {
			parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));
			// Reads the parent's id, so this rule requires metadata that has a parent record type.
			parametros.add(new ParametroCampoValor("PAI", metadadosRegistro.getMetadadosRegistroPai().getId()));

			// The search runs on metadadosRegistro itself, with both ids bound so one query can
			// serve several child and parent pairs.
			IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALIDA_CONTA_BALANCO_DRE.toString(), parametros);
			for (Registro registro : registros) {
				// The error is anchored on COD_CTA, not COD_CTA_B as in the other account rules.
				inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_VALIDA_CONTA_BALANCO_DRE.name(), registro, registro.getCampo("COD_CTA"), null));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence failure is printed only, so the caller receives the list gathered so
			// far.
			e.printStackTrace();
		}

		return inconsistencias;
	}

	/**
	 * Returns null, so this rule adds no extra message fields.
	 */
	public String[] getOutrosCamposMsg(){
		return null;
	}

}
