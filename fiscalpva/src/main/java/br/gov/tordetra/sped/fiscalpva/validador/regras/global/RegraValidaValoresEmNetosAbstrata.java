/*
 * Base for rules that feed the stored REGRA_VALIDA_VALORES_SOMATORIA_NETOS query. Each run passes
 * the names of three record types (top, intermediate and lowest level) and the two fields
 * involved. Every returned row is reported as an MSG_SOMATORIA_REGISTROS_NETOS error. Unlike the
 * child-level base, this class sends no tolerance parameter. The intermediate record name is used
 * only as a query parameter, and the message names only the top-level and lowest-level fields and
 * records.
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

public abstract class RegraValidaValoresEmNetosAbstrata extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros{

	protected abstract String getNomeCampoAvo();
	protected abstract String getNomeRegistroAvo();
	
	protected abstract String getNomeRegistroIntermediario();
	
	protected abstract String getNomeCampoNetos();
	protected abstract String getNomeRegistroNeto();
	
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		
		// Each getter is called here and again in getInconsistencia for every row, so it must
		// return the same value each time for the query and the message to agree.
		parametros.add(new ParametroCampoValor("REG_AVO", getNomeRegistroAvo()));
		parametros.add(new ParametroCampoValor("NOME_CAMPO_NETOS", getNomeCampoNetos()));
		parametros.add(new ParametroCampoValor("REG_NETO", getNomeRegistroNeto()));
		parametros.add(new ParametroCampoValor("NOME_CAMPO_AVO", getNomeCampoAvo()));
		parametros.add(new ParametroCampoValor("REG_INTERMEDIARIO", getNomeRegistroIntermediario()));
		
		try{
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALIDA_VALORES_SOMATORIA_NETOS.toString(), parametros );
			for(Registro reg: registrosSemReferencia){
				inconsistencias.add( getInconsistencia(reg) );
			}
			registrosSemReferencia.fechar();
		}catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		return inconsistencias;
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_SOMATORIA_REGISTROS_NETOS.name();
		List<String> camposEnvolvidos = new ArrayList<String>();
		
		camposEnvolvidos.add(getNomeCampoAvo());
		// As in the child-level rule, substring(4) keeps the record name from its fifth character
		// onward. A name under four characters throws StringIndexOutOfBoundsException.
		camposEnvolvidos.add(getNomeRegistroAvo().substring(4));
		camposEnvolvidos.add(getNomeCampoNetos());
		camposEnvolvidos.add(getNomeRegistroNeto().substring(4));
		
		// The error is anchored on the top-level field of the returned row, so the query must
		// return rows that carry that field name.
		Campo campo = registro.getCampo(getNomeCampoAvo());
        
        // The first column gets the prefix "< ou = a " and comma decimals, so a value of 50.5 is
        // shown as "< ou = a 50,5".
        return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, "< ou = a "+registro.getCampo(0).getValor().replace(".", ","), camposEnvolvidos);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos =  new String[0];
		return outrosCampos;
	}

}
