/*
 * Turns each row of the REGRA_CONTA_PATRIMONIAL_SEM_NATUREZA query into one inconsistency attached
 * to its C040 id, without removing any other records. This rule never calls setTipo, so the type
 * stays whatever InconsistenciaEcd and getInconsistencia produce. The iterator is closed once all
 * rows have been read.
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

import java.util.ArrayList;
import java.util.List;

public class RegraContaPatrimonialSemNatureza extends RegraValidacaoEcd {

	@Override
	public List<InconsistenciaEcd> validarRegistro(MetadadosRegistro metadadosRegistro, List<ParametroCampoValor> parametros) throws ExcecaoAcessoPersistencia {
		List<InconsistenciaEcd> inconsistencias = new ArrayList<InconsistenciaEcd>();
		IIteradorRegistro registros = persistencia.getRegistroDAO().executarPesquisa(metadadosRegistro, EnumQueries.REGRA_CONTA_PATRIMONIAL_SEM_NATUREZA.name(), parametros);
		
		for (Registro registro : registros) {
			// Parsed into a primitive long; a non-numeric ID_C040 throws NumberFormatException out
			// of the method.
			long idC040 = Long.parseLong(registro.getCampo("ID_C040").getValor());
			InconsistenciaEcd inconsistencia = new InconsistenciaEcd(idC040, getInconsistencia(MensagensValidador.MSG_CONTA_PATRIMONIAL_SEM_NATUREZA, registro));
			inconsistencias.add(inconsistencia);
		}

		// Closed after the loop; an empty result simply yields an empty list.
		registros.fechar();
		
		return inconsistencias;
	}
}
