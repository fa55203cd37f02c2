/*
 * Base for rules that run the stored REGRA_VALIDA_VALORES_SOMATORIA_FILHOS query. Each run passes
 * the names of a parent record type and field, a child record type and field, and a tolerance.
 * Every row the query returns is reported as an MSG_SOMATORIA_REGISTROS_FILHOS error through
 * getInconsistencia. The same four names also fill the message placeholders, so the subclass
 * getters must give the same values at query time and at message time.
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
import java.util.List;

public abstract class RegraValidaValoresEmFilhosAbstrata extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros{

	/**
	 * The four abstract getters name the child field, the child record type, the parent field and
	 * the parent record type. Each value goes into a query parameter and also into the message.
	 */
	protected abstract String getNomeCampoFilhos();
	protected abstract String getNomeRegistroFilho();
	
	protected abstract String getNomeCampoPai();
	protected abstract String getNomeRegistroPai();
	
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		

		parametros.add(new ParametroCampoValor("NOME_CAMPO_FILHOS", getNomeCampoFilhos()));
		parametros.add(new ParametroCampoValor("REG_FILHO", getNomeRegistroFilho()));
		parametros.add(new ParametroCampoValor("NOME_CAMPO_PAI", getNomeCampoPai()));
		parametros.add(new ParametroCampoValor("REG_PAI", getNomeRegistroPai()));
		// getTolerancia defaults to "0" and is sent as a string, and subclasses may override it to
		// pass another value.
		parametros.add(new ParametroCampoValor("TOLERANCIA", getTolerancia()));
		
		try{
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALIDA_VALORES_SOMATORIA_FILHOS.toString(), parametros );
			for(Registro reg: registrosSemReferencia){
				inconsistencias.add( getInconsistencia(reg) );
			}
			// The iterator is closed only after the loop finishes. If the query or the iteration
			// throws ExcecaoAcessoPersistencia, this close call is skipped and the partial list is
			// returned.
			registrosSemReferencia.fechar();
		}catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		return inconsistencias;
	}
	
	protected String getTolerancia(){
		return "0";
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_SOMATORIA_REGISTROS_FILHOS.name();
		List<String> camposEnvolvidos = new ArrayList<String>();
		
		camposEnvolvidos.add(getNomeCampoPai());
		// substring(4) keeps the record name from its fifth character onward before the name goes
		// into the message. A name shorter than four characters throws
		// StringIndexOutOfBoundsException.
		camposEnvolvidos.add(getNomeRegistroPai().substring(4));
		camposEnvolvidos.add(getNomeCampoFilhos());
		camposEnvolvidos.add(getNomeRegistroFilho().substring(4));
		
		// The error is anchored on the parent field of the returned row, so the query's result
		// rows must carry a field with that name.
		Campo campo = registro.getCampo(getNomeCampoPai());
        
        // The first column of the returned row is shown with dots replaced by commas, for example
        // 1234.56 becomes 1234,56. The four names fill the message placeholders in the order they
        // were added above.
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, registro.getCampo(0).getValor().replace(".", ","), camposEnvolvidos);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos =  new String[0];
		return outrosCampos;
	}


}
