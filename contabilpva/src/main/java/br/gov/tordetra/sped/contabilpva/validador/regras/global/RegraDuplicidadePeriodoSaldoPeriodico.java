/*
 * Reports each record returned by the REGRA_DUPLICIDADE_PERIODO_SALDO_PERIODICO named query as an
 * error. validarRegistro runs the search with an empty parameter list and hands every returned
 * record to getInconsistencia. That method attaches the MSG_DUPLICIDADE_PERIODO_SALDO_PERIODICO
 * message to the record's DT_INI field. Access failures are logged as SEVERE and swallowed, so the
 * caller gets whatever was collected, possibly an empty list.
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

public class RegraDuplicidadePeriodoSaldoPeriodico extends RegraGlobal {

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<>();
		List<ParametroCampoValor> parametros = new ArrayList<>();
		
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		
		try {
			// The empty list means no values are bound, so which records come back depends only on
			// the query text and the metadata passed.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_DUPLICIDADE_PERIODO_SALDO_PERIODICO.toString(), parametros);

			for(Registro registro : registros){
				inconsistencias.add(this.getInconsistencia(registro));
			}
			
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		
		return inconsistencias;
	}

	/**
	 * Builds the error from the record alone, so each returned record yields exactly one error
	 * with no message parameters.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_DUPLICIDADE_PERIODO_SALDO_PERIODICO.name();
		Campo campo = registro.getCampo("DT_INI");
		
		Inconsistencia inc = FabricaInconsistencia.getSingleton().getErro( idMsg, registro, campo, null);
		return inc;
	}

	
	@Override
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = {};
		return outrosCampos;
	}
}
