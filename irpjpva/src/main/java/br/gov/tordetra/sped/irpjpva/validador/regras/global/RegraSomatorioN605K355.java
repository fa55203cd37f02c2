/*
 * Reports a warning for each row returned by the query REGRA_SOMATORIO_N605_K355, run with no
 * parameters, under RegraGlobal. It is the K355 counterpart of the N605/K155 rule. Here the three
 * message parameters are read by column position instead of by name. Each warning sits on the
 * row's REG field, and every row the query returns is flagged.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.util.ArrayList;
import java.util.List;

public class RegraSomatorioN605K355  extends RegraGlobal{

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		IIteradorRegistro registros = null;
		try {

			// The named query does all the comparison; rows returned are already mismatches.
			registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_SOMATORIO_N605_K355.toString(), parametros);

			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}

			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// Exceptions are only printed; the partial list is returned.
			e.printStackTrace();
		}

		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_SOMATORIO_N605_K355.name();
		List<String> parametros = new ArrayList<String>();
		// Columns 0, 1 and 2 fill the message parameters in that order, so reordering the query's
		// SELECT list changes what the message shows.
		parametros.add(registro.getCampo(0).getValor());
		parametros.add(registro.getCampo(1).getValor());
		parametros.add(registro.getCampo(2).getValor());
		// No value is passed, only the parameter list, so the message text depends on those three
		// columns alone.
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, registro.getCampo("REG"), null, parametros);
	}
}
