/*
 * Holds the shared logic for rules that report a register linked to an analytic account.
 * validarRegistro runs one common query filtered by REG equal to the name a subclass returns from
 * getNomeReg, and every row the query returns becomes one error through getInconsistencia. A
 * persistence failure is logged at SEVERE level and the errors collected up to that point are
 * returned.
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

public abstract class RegraRegistroParaContaAnaliticaAbstrata extends RegraGlobal{

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		// This REG filter is the only thing that sets the subclasses apart, so getNomeReg must
		// return a register name the query can match.
		parametros.add( new ParametroCampoValor("REG", getNomeReg()) );
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_REGISTRO_PARA_CONTA_ANALITICA.toString(), parametros);
			
			// No test is made per row: the query itself selects the offending rows, so an empty
			// result means no errors.
			for (Registro registro : registros) {
				inconsistencias.add( this.getInconsistencia(registro) );
			}
			
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		
		return inconsistencias;
	}
	
	
	protected abstract String getNomeReg();
	

	/**
	 * The error points at the REG field and carries no extra expected value.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
        String idMsg = MensagensValidador.MSG_REGISTRO_PARA_CONTA_ANALITICA.name();
        Campo campo = registro.getCampo("REG");
			
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}


	/**
	 * An empty array, so no additional fields are added to the message.
	 */
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}
	
}
