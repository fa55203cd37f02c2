/*
 * Reports C191 records flagged by a stored query that compares a child field with a field of the
 * parent C190. The query runs twice: first with VL_FCP_OP against VL_ICMS, then with VL_FCP_ST
 * against VL_ICMS_ST. Every returned row becomes one error. The public name fields are set before
 * each pass and read by getInconsistencia, so each pass must set them before its rows are turned
 * into errors.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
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
import java.util.Arrays;
import java.util.List;

/**
 * Regra que verifica se o valor do filho é menor ou igual ao valor do pai.
 * 
 * 
 */
public class RegraValoresFCPC191 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {
	public String nomeCampoFilho = "";		//sendo utilizado para a escrita da mensagem de erro
	public String nomeCampoPai = "";		//sendo utilizado para a escrita da mensagem de erro

	protected String getQuery() {
		return EnumQueries.REGRA_VALORES_FCP_C191.toString();
	}
	
	/*
	 * Método validar
	 */
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametrosOP = new ArrayList<ParametroCampoValor>();			//parâmetros OP
		List<ParametroCampoValor> parametrosST = new ArrayList<ParametroCampoValor>();			//parâmetros ST
		
		// The same query text is parameterised by field and register names, so only these values
		// separate the OP check from the ST check.
		parametrosOP.add(new ParametroCampoValor("CAMPO_FILHO","VL_FCP_OP"));
		parametrosOP.add(new ParametroCampoValor("CAMPO_PAI",	"VL_ICMS"));
		parametrosOP.add(new ParametroCampoValor("REG_FILHO",  "C191"));
		parametrosOP.add(new ParametroCampoValor("REG_PAI",   	"C190"));
		
		parametrosST.add(new ParametroCampoValor("CAMPO_FILHO","VL_FCP_ST"));
		parametrosST.add(new ParametroCampoValor("CAMPO_PAI",	"VL_ICMS_ST"));
		parametrosST.add(new ParametroCampoValor("REG_FILHO",  "C191"));
		parametrosST.add(new ParametroCampoValor("REG_PAI",   	"C190"));
		

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			//Validar OP
			IIteradorRegistro registrosOP = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametrosOP);
			
			// Must be set before the loop, because getInconsistencia reads these fields. Otherwise
			// OP errors would carry whatever names were left from before.
			nomeCampoFilho = "VL_FCP_OP";
			nomeCampoPai = "VL_ICMS";
			for ( Registro registro : registrosOP ) {
				
				inconsistencias.add(getInconsistencia(registro));
				
			}
			registrosOP.fechar();
			
			//Validar ST
			IIteradorRegistro registrosST = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametrosST);
			
			// Switched to the ST names only after all OP errors are built, so those errors keep
			// the OP names.
			nomeCampoFilho = "VL_FCP_ST";
			nomeCampoPai = "VL_ICMS_ST";
			for ( Registro registro : registrosST ) {
				
				inconsistencias.add(getInconsistencia(registro));
				
			}
			registrosST.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// On a persistence failure the trace is printed, and the errors collected before the
			// failure are still returned, possibly none.
			e.printStackTrace();
		}
		
		return inconsistencias;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_REGRA_VALORES_FCP_C191.name();
		Campo campo = registro.getCampo(this.getNomeCampoFilho());
		// The expected value is "<= " plus column 0 with its point turned into a comma: a column 0
		// of "80.00" gives "<= 80,00". The child and parent field names are passed along as
		// message arguments.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, "<= " + registro.getCampo(0).getValor().replace('.', ','), 
				Arrays.asList(this.getNomeCampoFilho(), this.getNomeCampoPai()));
	}
	
	/**
	 * Empty, since the field names already travel with each error.
	 */
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = {};
		return outrosCampos;
	}

	public String getNomeCampoFilho() {
		return nomeCampoFilho;
	}
	
	public String getNomeCampoPai() {
		return nomeCampoPai;
	}
}
