/*
 * Third version of the 75 rule, which reports one inconsistency for each row of the
 * REGRA_REDUCAO_75_V3 query. It inherits the message id and the "0.5" tolerance from
 * RegraReducao75V2. Its own validarRegistro never reads Registro0020 from the session.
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

public class RegraReducao75V3 extends RegraReducao75V2 {
	
	@Override
	public List<Inconsistencia> validarRegistro(final MetadadosRegistro metadadosRegistro) {
		final List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		final IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		try {
			List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
			parametros.add(new ParametroCampoValor("TOLERANCIA", getTolerancia()));
			// The inherited "0.5" is the TOLERANCIA value. Each returned row becomes exactly one
			// inconsistency, and no rows means an empty list.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);
			for( Registro registro : registros) {
				inconsistencias.add( getInconsistencia(registro) );
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// On ExcecaoAcessoPersistencia the trace is printed and whatever was collected is
			// returned.
			e.printStackTrace();
		}

		return inconsistencias;
	}

	@Override
	public String getQuery() {
		return EnumQueries.REGRA_REDUCAO_75_V3.toString();
	}
	
	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = getIdMsg();
		Campo campo = registro.getCampo("IND_ATIV");
		List<String> parametros = new ArrayList<String>();
		// Both sums become message parameters with every dot replaced by a comma, e.g. 1234.56
		// becomes 1234,56.
		parametros.add(registro.getCampo("SOMATORIOA").getValor().replace(".", ","));
		parametros.add(registro.getCampo("SOMATORIOB").getValor().replace(".", ","));
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null, parametros);
	}
	
}
