/*
 * Runs one shared query and turns each result row's three register counts into missing-register
 * errors. validarRegistro reads QTD_J100, QTD_J150 and QTD_J210 from every row and calls
 * getInconsistencia once for each count that is zero, so a single row can yield zero to three
 * errors. A persistence failure is logged at SEVERE level and the errors gathered so far are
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

public class RegraRegistroObrigatorioJ100J150J210 extends RegraGlobal{

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
        IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			// The query takes no filter values, so the parameter list is passed empty.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_REGISTRO_OBRIGATORIO_J100_J150_J210.toString(), parametros);
			
			for (Registro registro : registros) {
				
				// Each count arrives as text, and Long.parseLong throws NumberFormatException on
				// an empty or non-numeric value, which is not caught here. Example: a row with
				// counts 5, 0, 0 produces two errors, one for J150 and one for J210.
				long qtdJ100 = Long.parseLong( registro.getCampo("QTD_J100").getValor() );
				
				if (qtdJ100 == 0) {
					inconsistencias.add(this.getInconsistencia(registro, "J100"));
				}

				long qtdJ150 = Long.parseLong( registro.getCampo("QTD_J150").getValor() );
				
				if (qtdJ150 == 0) {
					inconsistencias.add(this.getInconsistencia(registro, "J150"));
				}

				long qtdJ210 = Long.parseLong( registro.getCampo("QTD_J210").getValor() );
				
				if (qtdJ210 == 0) {
					inconsistencias.add(this.getInconsistencia(registro, "J210"));
				}
				
			}
			
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
		
		return inconsistencias;
	}
	
	
	/**
	 * Builds the required-register error anchored on the row's REG field and passes the missing
	 * register name (J100, J150 or J210) as the extra message argument.
	 */
	public Inconsistencia getInconsistencia(Registro registro, String registroEsperado) {
        String idMsg = MensagensValidador.MSG_ERRO_REGISTRO_OBRIGATORIO.name();
        Campo campo = registro.getCampo("REG");
			
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, registroEsperado);
	}


	/**
	 * Returns null rather than an empty array, so callers get no extra message fields.
	 */
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = null;
		return outrosCampos;
	}
	
}
