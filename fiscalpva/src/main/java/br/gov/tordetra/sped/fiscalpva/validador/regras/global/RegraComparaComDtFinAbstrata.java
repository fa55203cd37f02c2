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
 * Base class for rules that compare a date field of the record being validated with a date taken
 * from a source record. The comparison is made, optionally, through an intermediate record.
 * Subclasses give the record ids, the operator and the message, and each row the stored query
 * returns becomes one error.
 */
public abstract class RegraComparaComDtFinAbstrata extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	public abstract String getMensagemErro();

	/**
	 * Retorna o comparador usado para comparar as datas dos registros
	 * 
	 * @return << , >> , != , =<, >=
	 */
	public abstract String getComparacaoQueGeraErro();

	/**
	 * Retorna o Id do registro que servira de intermediario para a
	 * query. Se valor nulo, fara a query sem usar essa logica.
	 */
	public abstract String getRegistroIntermediario();

	/**
	 * Retorna o Id Do registro fonte, aquele do qual se quer pegar a
	 * data
	 * 
	 * @return retorna o id do registro que se quer comparar
	 */
	public abstract String getRegistroFonte();

	/**
	 * Retorna o campo data usado como campo comparativo, se informar nulo entao
	 * ocorre mais de 1 campo de data
	 * 
	 * @return nome Campo Data 
	 */	
	public abstract String getCampoDataReferencia();

	/** 
	 * Retorna uma lista de campos de data para fazer a comparacao com um unico campo de data
	 */
	public String[] getMultiplosCamposDataReferencia() {
		// Used only when getCampoDataReferencia returns null. If both return null, validarRegistro
		// reports nothing.
		return null;
	}

	/* (non-Javadoc)
	 * @see br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros#validarRegistro(br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro)
	 */
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		// A single date field takes priority. The multiple-field list is consulted only when
		// getCampoDataReferencia is null.
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// verifica se a regra eh usada para apenas 1 campo de data
		if (getCampoDataReferencia() != null) {
			List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
			IRegistroDAO registroDAO = persistencia.getRegistroDAO();
			// The validated record's id, the intermediate and source ids and the operator are all
			// handed to the query as parameters.
			parametros.add(new ParametroCampoValor("REGREFERENCIA", metadadosRegistro.getId()));
			// May be null. The query is then switched below to the variant without an intermediate
			// record.
			parametros.add(new ParametroCampoValor("REGINTERMEDIARIO", getRegistroIntermediario()));
			parametros.add(new ParametroCampoValor("REGFONTE", getRegistroFonte()));
			// The operator returned by the subclass goes to the query as a parameter. Rows that
			// satisfy it are reported as errors.
			parametros.add(new ParametroCampoValor("COMPARADOR", getComparacaoQueGeraErro()));
			parametros.add(new ParametroCampoValor("CAMPODATAREFERENCIA", getCampoDataReferencia()));

			String idPesquisa = EnumQueries.REGRA_DATA_COMPARADOR_DT_FIN_REGISTRO.toString();
			// A null intermediate record selects the query variant that joins the source record
			// directly.
			if (getRegistroIntermediario() == null) {
				idPesquisa = EnumQueries.REGRA_DATA_COMPARADOR_DT_FIN_REGISTRO_SEM_REG_INTERMEDIARIO.toString();
			}
			try {
				IIteradorRegistro iterador = registroDAO.executarPesquisa(metadadosRegistro, idPesquisa, parametros);
				for (Registro r : iterador) {
					// The error points at the compared date field of the returned record.
					inconsistencias.add(getInconsistencia(r, getCampoDataReferencia()));
				}
				// Closed after full iteration.
				iterador.fechar();
			}
			catch (ExcecaoAcessoPersistencia e) {
				e.printStackTrace();
			}

		} // fim de regra para apenas um campo de data
		// regras para mais de 1 campo de data
		else {
			if (getMultiplosCamposDataReferencia() != null) {
				// Each field name in the array is checked with its own query run, and the results
				// are collected into one list.
				String[] arrayDeCampos = getMultiplosCamposDataReferencia();
				List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
				IRegistroDAO registroDAO = persistencia.getRegistroDAO();
				parametros.add(new ParametroCampoValor("REGREFERENCIA", metadadosRegistro.getId()));
				parametros.add(new ParametroCampoValor("REGINTERMEDIARIO", getRegistroIntermediario()));
				parametros.add(new ParametroCampoValor("REGFONTE", getRegistroFonte()));
				// These four parameters are shared by every query run in the loop below.
				parametros.add(new ParametroCampoValor("COMPARADOR", getComparacaoQueGeraErro()));

				for (String campoNoArray : arrayDeCampos) {
					// A CAMPODATAREFERENCIA entry is added on each pass, while the four shared
					// parameters are added only once before the loop.
					parametros.add(new ParametroCampoValor("CAMPODATAREFERENCIA", campoNoArray));

					String idPesquisa = EnumQueries.REGRA_DATA_COMPARADOR_DT_FIN_REGISTRO.toString();
					if (getRegistroIntermediario() == null) {
						idPesquisa = EnumQueries.REGRA_DATA_COMPARADOR_DT_FIN_REGISTRO_SEM_REG_INTERMEDIARIO.toString();
					}
					try {
						IIteradorRegistro iterador = registroDAO.executarPesquisa(metadadosRegistro, idPesquisa, parametros);
						for (Registro r : iterador) {
							// The error is attached to the field that was just checked, so each
							// field's failures point at that field.
							inconsistencias.add(getInconsistencia(r, campoNoArray));
						}
						iterador.fechar();
					}
					catch (ExcecaoAcessoPersistencia e) {
						// A failure on one field is printed, and the remaining fields are still
						// checked.
						e.printStackTrace();
					}
					parametros.remove(parametros.size() - 1);
				}
			}

		}

		return inconsistencias;
	}

	/**
	 * The message id is taken from the subclass on each call. nomeCampo must be a field of the
	 * returned record.
	 */
	public Inconsistencia getInconsistencia(Registro registro, String nomeCampo) {
		String idMsg = getMensagemErro();
		Campo campo = registro.getCampo(nomeCampo);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	/* (non-Javadoc)
	 * @see br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros#getOutrosCamposMsg()
	 */
	@Override
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = new String[0];
		return outrosCampos;
	}

}
