/*
 * Reports one inconsistency for each row returned by the REGRA_REDUCAO_50_V3 query, with no check
 * of the Registro0020 session record. validarRegistro builds the TOLERANCIA parameter from
 * getTolerancia and passes it with getQuery to the registro DAO. It turns each returned row into
 * an error through getInconsistencia. The tolerance and the message id come from the superclass.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.ArrayList;
import java.util.List;

public class RegraReducao50V3 extends RegraReducao50V2 {
	
	@Override
	public List<Inconsistencia> validarRegistro(final MetadadosRegistro metadadosRegistro) {
		final List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		final IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		try {
			List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
			parametros.add(new ParametroCampoValor("TOLERANCIA", getTolerancia()));
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);
			for( Registro registro : registros) {
				// No further test is applied to a row, so each returned row yields exactly one
				// inconsistency, and an empty result gives an empty list.
				inconsistencias.add( getInconsistencia(registro) );
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// On ExcecaoAcessoPersistencia the stack trace is printed and the errors collected so
			// far are returned.
			e.printStackTrace();
		}

		return inconsistencias;
	}

	@Override
	public String getQuery() {
		return EnumQueries.REGRA_REDUCAO_50_V3.toString();
	}
	
	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = getIdMsg();
		Campo campo = registro.getCampo("IND_ATIV");
		List<String> parametros = new ArrayList<String>();
		// Both sums become message parameters with every dot replaced by a comma, e.g. 1234.56
		// becomes 1234,56; the error is anchored on the row's IND_ATIV field.
		parametros.add(registro.getCampo("SOMATORIOA").getValor().replace(".", ","));
		parametros.add(registro.getCampo("SOMATORIOB").getValor().replace(".", ","));
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null, parametros);
	}

}
