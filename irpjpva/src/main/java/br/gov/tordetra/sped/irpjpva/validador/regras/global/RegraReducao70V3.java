/*
 * Third version of the 70 rule, which reports one inconsistency for each row of the
 * REGRA_REDUCAO_70_V3 query. It keeps the message id and the "0.5" tolerance from
 * RegraReducao70V2. It overrides validarRegistro so that Registro0020 is never read from the
 * session.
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

public class RegraReducao70V3 extends RegraReducao70V2 {
	
	@Override
	public List<Inconsistencia> validarRegistro(final MetadadosRegistro metadadosRegistro) {
		final List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		final IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		try {
			List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
			parametros.add(new ParametroCampoValor("TOLERANCIA", getTolerancia()));
			// The tolerance parameter is the inherited "0.5". Each returned row yields exactly one
			// inconsistency, and an empty result gives an empty list.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);
			for( Registro registro : registros) {
				inconsistencias.add( getInconsistencia(registro) );
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// On ExcecaoAcessoPersistencia the trace is printed and the errors collected so far
			// are returned.
			e.printStackTrace();
		}

		return inconsistencias;
	}

	@Override
	public String getQuery() {
		return EnumQueries.REGRA_REDUCAO_70_V3.toString();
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
