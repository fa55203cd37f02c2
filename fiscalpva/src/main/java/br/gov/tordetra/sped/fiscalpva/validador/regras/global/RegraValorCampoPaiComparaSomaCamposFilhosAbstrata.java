/*
 * Builds a parameterised query that compares a parent record's field with the sum of a field over
 * child records. It picks the query variant from the comparison symbol the subclass supplies, and
 * turns each returned row into an inconsistency. Subclasses provide the message id, the comparison
 * symbol and the field and record names. validarRegistro passes these to the query, and
 * getInconsistencia reads the flagged field and the last column of each row.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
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

/**
 * Valida que o valor de um campo em um determinado registro pai é comparado com a soma de um campo
 * dos registros filhos.
 * 
 */
public abstract class RegraValorCampoPaiComparaSomaCamposFilhosAbstrata extends ValidadorAbstrato 
implements IValidadorAoTerminarLeituraDeTodosRegistros {
	
	// Devem ser implementados nas classes que herdam
	public abstract String getMensagemErro();
	/**
	 * Must match one of the EnumComparadoresSql symbols to get a dedicated query. It is read
	 * several times per run, so it must return the same value on each call.
	 */
	public abstract String getComparacaoQueGeraErro();
	public abstract String getCampoSoma();
	public abstract String getRegistroSomado();
	public abstract String getCampoSomado();
	
	
	/**
	 * A validação é realizada na query
	 */
	public List<Inconsistencia> validarRegistro(final MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IIteradorRegistro registrosSemReferencia;
		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
		
		// REGSOMA is the id of the record being validated, which is the parent whose field is
		// compared.
		parametros.add(new ParametroCampoValor("REGSOMA", metadadosRegistro.getId()));
		parametros.add(new ParametroCampoValor("CAMPOSOMA", getCampoSoma()));
		parametros.add(new ParametroCampoValor("REGSOMADO", getRegistroSomado()));
		parametros.add(new ParametroCampoValor("CAMPOSOMADO", getCampoSomado()));
		parametros.add(new ParametroCampoValor("COMPARACAO", getComparacaoQueGeraErro()));
		// The tolerance symbol is sent for every comparison variant.
		parametros.add(new ParametroCampoValor("TOLERANCIA", EnumComparadoresSql.EnumComparadores.TOLERANCIA.getSimboloComparador()));
		
		String idPesquisa = EnumQueries.REGRA_VALOR_CAMPO_PAI_COMPARA_SOMA_CAMPOS_FILHOS.toString();
		
		// The DIFERENTE symbol keeps the base query. IGUAL, MENOR, MENORIGUAL, MAIOR and
		// MAIORIGUAL each map to their own variant, and any other symbol falls to
		// DIFERENTE_TOLERANCIA. For example, a subclass returning the MAIOR symbol runs the _MAIOR
		// query.
		if (!getComparacaoQueGeraErro().equals(EnumComparadoresSql.EnumComparadores.DIFERENTE.getSimboloComparador())) {
			if (getComparacaoQueGeraErro().equals(EnumComparadoresSql.EnumComparadores.IGUAL.getSimboloComparador())) {
				idPesquisa = EnumQueries.REGRA_VALOR_CAMPO_PAI_COMPARA_SOMA_CAMPOS_FILHOS_IGUAL.toString();
			} else if (getComparacaoQueGeraErro().equals(EnumComparadoresSql.EnumComparadores.MENOR.getSimboloComparador())) {
				idPesquisa = EnumQueries.REGRA_VALOR_CAMPO_PAI_COMPARA_SOMA_CAMPOS_FILHOS_MENOR.toString();
			} else if (getComparacaoQueGeraErro().equals(EnumComparadoresSql.EnumComparadores.MENORIGUAL.getSimboloComparador())) {
				idPesquisa = EnumQueries.REGRA_VALOR_CAMPO_PAI_COMPARA_SOMA_CAMPOS_FILHOS_MENORIGUAL.toString();
			} else if (getComparacaoQueGeraErro().equals(EnumComparadoresSql.EnumComparadores.MAIOR.getSimboloComparador())) {
				idPesquisa = EnumQueries.REGRA_VALOR_CAMPO_PAI_COMPARA_SOMA_CAMPOS_FILHOS_MAIOR.toString();
			} else if (getComparacaoQueGeraErro().equals(EnumComparadoresSql.EnumComparadores.MAIORIGUAL.getSimboloComparador())) {
				idPesquisa = EnumQueries.REGRA_VALOR_CAMPO_PAI_COMPARA_SOMA_CAMPOS_FILHOS_MAIORIGUAL.toString();
			} else {
				idPesquisa = EnumQueries.REGRA_VALOR_CAMPO_PAI_COMPARA_SOMA_CAMPOS_FILHOS_DIFERENTE_TOLERANCIA.toString();
			}
		}
	
		try {
			registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, idPesquisa, parametros );
			for(final Registro registro : registrosSemReferencia) {
				// Every returned row is reported as is; the comparison itself lives in the
				// selected query.
				inconsistencias.add(getInconsistencia(registro));
			}
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// Persistence errors are printed and swallowed, so the caller receives whatever
			// inconsistencies were collected before the failure, possibly none.
			e.printStackTrace();
		}
		return inconsistencias;
	}
	
	public Inconsistencia getInconsistencia(final Registro registro) {
		String idMsg = getMensagemErro();
		Campo campo =  registro.getCampo(getCampoSoma());
		// The error points at the CAMPOSOMA field of the row, and the row's last column is the
		// value shown in the message. With a row of five fields, index 4 is used.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, registro.getCampo(registro.getCampos().size() - 1).getValor());
	}
	
	public String[] getOutrosCamposMsg() {
		// No extra fields are added to the message.
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}
}
