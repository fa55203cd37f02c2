/*
 * Once all records have been read, runs REGRA_COMPARA_Y600_BALANCO against the parent of the given
 * record type, with no parameters. For each returned row it builds three message values: the first
 * column, an account code chosen from COD_QUALIF_PJ in the session's 0010 record, and the second
 * column. It writes a 9100 record with these values and returns a warning tied to the parent
 * record type Y600.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.irpjpva.validador.util.UtilValidacao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

public class RegraComparaY600Balanco extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {
	
		
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		
		try {
			// The search uses the parent's metadata, so the rows are read as records of that
			// parent type.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro.getMetadadosRegistroPai(), EnumQueries.REGRA_COMPARA_Y600_BALANCO.toString(), parametros);
			for(Registro registro: registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// On a persistence failure the stack trace is printed and the warnings gathered so far
			// are returned.
			e.printStackTrace();
		}		
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_COMPARA_Y600_BALANCO.name();
		
		List<String> parametrosMsg = new ArrayList<String>();
		// Column values are read by position, with dots turned into commas, so "250.00" becomes
		// "250,00".
		parametrosMsg.add(registro.getCampo(0).getValor().replace('.', ','));
		
		// Registro0010 must already be in the session; this line expects it there.
		Registro reg0010 = (Registro) sessao.getObjetoNaSessao("Registro0010"); 				
		String codQualifPj = reg0010.getCampo("COD_QUALIF_PJ").getValor();
		// Exactly "01" selects the first code; any other value, including "1", selects the second.
		String codigo = (codQualifPj.equals("01")) ? "2.01.01.17.13" : "2.1.4.9.3.10.00" ;
		parametrosMsg.add(codigo);
		
		parametrosMsg.add(registro.getCampo(1).getValor().replace('.', ','));
		
		String idRegra = "REGRA_COMPARA_Y600_BALANCO";
		Campo campo = registro.getCampo("REG");
		
		// REGISTRO 9100
		UtilValidacao.insereRegistro9100(idRegra, idMsg, parametrosMsg, campo, registro, descritor, sessao, controleOcorrencia, null);
		
		
		// The warning is attached to parent record Y600 and carries the three message values.
		return FabricaInconsistencia.getSingleton().getAdvertenciaPai(idMsg, registro, "Y600", parametrosMsg);
	}

	/**
	 * Returns null, so no extra fields are offered for the message.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
