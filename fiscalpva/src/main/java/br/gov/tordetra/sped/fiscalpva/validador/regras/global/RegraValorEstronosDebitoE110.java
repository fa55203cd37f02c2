/*
 * Checks the VL_ESTORNOS_DEB field of E110 records with a stored query and, during generation,
 * rewrites the field. Both validarRegistro and gerarRegistro run the same search in
 * pesquisarInconsistencias, which passes the tolerance comparator as a query parameter. In VALIDAR
 * mode each returned row becomes an error that carries the expected value. In GERAR mode the row's
 * id is used to reload the stored record and overwrite the field. The expected value is the row's
 * first column with its decimal point turned into a comma.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.EnumGerarValidar;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.gerarregistro.IGeradorAoTerminarLeituraDeTodosRegistros;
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
 * Validador que pesquisa as inconsistências do campo VL_ESTORNOS_DEB do
 * registro E110 e, na geração, corrige o campo com o valor esperado.
 */
public class RegraValorEstronosDebitoE110 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros , IGeradorAoTerminarLeituraDeTodosRegistros
{
	/**
	 * Only VALIDAR mode fills this list, and validarRegistro creates a fresh one before each
	 * search, so pesquisarInconsistencias must not run in that mode before validarRegistro has
	 * created it.
	 */
	private List<Inconsistencia> _inconsistencias;

	private String campoCorrespondente = "VL_ESTORNOS_DEB";

	public RegraValorEstronosDebitoE110()
	{
		super();
	}

	@Override	
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		_inconsistencias = new ArrayList<Inconsistencia>();
		try {
			pesquisarInconsistencias(metadadosRegistro,EnumGerarValidar.VALIDAR);
		} catch (ExcecaoAcessoPersistencia e) {
			throw e;
		}
		return _inconsistencias;
	}

	public void pesquisarInconsistencias(MetadadosRegistro metadadosRegistro,EnumGerarValidar gerarValidar) throws ExcecaoAcessoPersistencia {
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		// The query receives the tolerance comparator's symbol under the name TOLERANCIA, so the
		// tolerance is set in the comparator enum and not in this rule.
		parametros.add(new ParametroCampoValor("TOLERANCIA",EnumComparadoresSql.EnumComparadores.TOLERANCIA.getSimboloComparador()));
		try {
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro,
					EnumQueries.REGRA_VL_ESTORNOS_DEB_E110.toString(), parametros);
			
			// The mode decides what happens to each row the query returns; a mode other than
			// VALIDAR or GERAR leaves the row untouched.
			for (Registro registro : registrosSemReferencia) {
				if(gerarValidar == EnumGerarValidar.VALIDAR){
					_inconsistencias.add(getInconsistencia(registro));
				}else if(gerarValidar == EnumGerarValidar.GERAR){
					// The query row is not the stored record, so the record is reloaded by id
					// before its field is overwritten with the comma-formatted expected value.
					Registro registroIncorreto = registroDAO.selecionarRegistro(metadadosRegistro,registro.getId()); 
					registroDAO.atualizarCampo(registroIncorreto,campoCorrespondente, getValorEsperado(registro));
				}
			}

			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			throw e;
		}
	}

	// O valor esperado vem no primeiro campo do resultado, com vírgula decimal
	private String getValorEsperado(Registro registro) {
		// For example, a first column of 980.10 yields 980,10; every dot in the value is replaced,
		// not only the last one.
		return registro.getCampo(0).getValor().replace('.', ',');
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VL_ESTORNOS_DEB_E110.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, getValorEsperado(registro));
	}

	@Override
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = {};

		return outrosCampos;
	}

	@Override
	public void gerarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		pesquisarInconsistencias(metadadosRegistro,EnumGerarValidar.GERAR);		
	}

}
