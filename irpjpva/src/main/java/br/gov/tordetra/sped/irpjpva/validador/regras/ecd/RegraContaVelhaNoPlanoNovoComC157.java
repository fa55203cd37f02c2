/*
 * Emits a warning, not an error, against the C040 record for each row of the
 * REGRA_CONTA_VELHA_NO_PLANO_NOVO_COM_C157 query. Unlike the C157 rules that remove E155/E355
 * data, this rule gives the message no parameters and removes nothing, so it only reports.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.ecd;

import br.gov.tordetra.sped.irpjpva.dominio.entidade.InconsistenciaEcd;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.EnumTipoInconsistencia;

import java.util.ArrayList;
import java.util.List;

public class RegraContaVelhaNoPlanoNovoComC157 extends RegraValidacaoEcd {

	@Override
	public List<InconsistenciaEcd> validarRegistro(MetadadosRegistro metadadosRegistro, List<ParametroCampoValor> parametros) throws ExcecaoAcessoPersistencia {
		List<InconsistenciaEcd> inconsistencias = new ArrayList<InconsistenciaEcd>();
		IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistro, EnumQueries.REGRA_CONTA_VELHA_NO_PLANO_NOVO_COM_C157.name(), parametros);
		
		for (Registro registro : registros) {
			//Inconsistencia referente ao registro C040
			Long idC040 = Long.parseLong(registro.getCampo("ID_C040").getValor());
			
			List<String> parametrosMsg = new ArrayList<String>();
			MensagensValidador msg = MensagensValidador.MSG_CONTA_VELHA_NO_PLANO_NOVO_COM_C157;
			InconsistenciaEcd inconsistencia = new InconsistenciaEcd(idC040, getInconsistencia(msg, registro, parametrosMsg));
			// This is the only rule here that sets ADVERTENCIA; the others either set ERRO or
			// leave the type unset.
			inconsistencia.setTipo(EnumTipoInconsistencia.ADVERTENCIA);
			inconsistencias.add(inconsistencia);
		}	
		// Closed once after the loop, so an empty result returns an empty list.
		registros.fechar();
		
		return inconsistencias;
	}
}
