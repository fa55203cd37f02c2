/*
 * Reports a warning, not an error, for each row returned by the query REGRA_SOMATORIO_N605_K155.
 * It runs with no parameters and extends RegraGlobal rather than ValidadorAbstrato. Each warning
 * sits on the row's REG field and names three fields by column name: PER_APUR, COD_CTA and
 * COD_CCUS. The query carries all of the comparison logic; any row it returns is flagged.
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

public class RegraSomatorioN605K155 extends RegraGlobal{

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		IIteradorRegistro registros = null;
		try {

			// The iterator is declared before the try, but it is only used inside it.
			registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_SOMATORIO_N605_K155.toString(), parametros);

			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}

			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// Persistence errors are printed and swallowed; any warnings collected before the
			// failure are still returned.
			e.printStackTrace();
		}

		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_SOMATORIO_N605_K155.name();
		List<String> parametros = new ArrayList<String>();
		// Fields are looked up by name, so the query must return columns aliased exactly PER_APUR,
		// COD_CTA and COD_CCUS.
		parametros.add(registro.getCampo("PER_APUR").getValor());
		parametros.add(registro.getCampo("COD_CTA").getValor());
		parametros.add(registro.getCampo("COD_CCUS").getValor());
		// The null value argument means the message is built only from the three listed
		// parameters.
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, registro.getCampo("REG"), null, parametros);
	}
}
