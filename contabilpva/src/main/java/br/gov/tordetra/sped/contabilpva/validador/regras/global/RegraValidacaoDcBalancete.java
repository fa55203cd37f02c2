/*
 * Runs the REGRA_VALIDACAO_DC_BALANCETE query with no parameters and reports each returned row as
 * an error on its REG field. validarRegistro handles the search and the iteration.
 * getInconsistencia builds each error through the shared FabricaInconsistencia singleton.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.global;

import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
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
import java.util.logging.Level;

/**
 * Valida os débitos e créditos do balancete.
 */
public class RegraValidacaoDcBalancete extends RegraGlobal{

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {

		// A fresh list is made on each call, so results from earlier runs never accumulate.
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// Parâmetros da Query
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		// chamada à query de teste
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		// Persistence errors are logged at SEVERE and not propagated. The method then returns
		// whatever errors were added before the failure.
		try {
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALIDACAO_DC_BALANCETE.toString(), parametros);
			
			// Each row the query yields becomes exactly one error; no further test is made in
			// Java.
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}

			registros.fechar();

		} catch (ExcecaoAcessoPersistencia e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		return inconsistencias;	

	}
	
	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VALIDACAO_DC_BALANCETE.name();
		// Errors point at the row's REG field and carry no extra argument.
		Campo campo = registro.getCampo("REG");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	 public String[] getOutrosCamposMsg() {
		// Returns null rather than an empty array.
		return null;
	}

}
