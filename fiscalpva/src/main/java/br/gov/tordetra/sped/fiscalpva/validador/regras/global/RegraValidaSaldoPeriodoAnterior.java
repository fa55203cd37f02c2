/*
 * Checks, and can also correct, the VL_SLD_CREDOR_ANT field against a value computed by a stored
 * query after all records are read. validarRegistro and gerarRegistro both go through
 * pesquisarInconsistencias with a mode flag. In VALIDAR mode each returned row becomes an error;
 * in GERAR mode the offending record is reloaded by id and the expected value is written into it.
 * The expected value comes from the row's third column, with its decimal point turned into a
 * comma. Errors collect in the instance field _inconsistencias, which validarRegistro resets on
 * each call.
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
import java.util.Iterator;
import java.util.List;

public class RegraValidaSaldoPeriodoAnterior extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros, IGeradorAoTerminarLeituraDeTodosRegistros{
	
	/**
	 * Created only by validarRegistro. pesquisarInconsistencias in VALIDAR mode adds to it, so
	 * that mode needs validarRegistro's setup first; GERAR mode never touches it.
	 */
	private List<Inconsistencia> _inconsistencias;
	private String campoCorrespondente = "VL_SLD_CREDOR_ANT";
	public List <Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro){
		
		this._inconsistencias = new ArrayList<Inconsistencia>();
		try {
			this.pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.VALIDAR);
		} catch (ExcecaoAcessoPersistencia e) {
			// The exception is passed on unchanged, so a failed search ends validation instead of
			// returning a partial list.
			throw e;
		}
		return this._inconsistencias;
	}
	@Override
	public void gerarRegistro(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia {
		this.pesquisarInconsistencias(metadadosRegistro, EnumGerarValidar.GERAR);
	}
	
	public void pesquisarInconsistencias(MetadadosRegistro metadadosRegistro,  EnumGerarValidar gerarValidar) throws ExcecaoAcessoPersistencia{
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALIDA_SALDO_PERIODO_ANTERIOR.toString(), parametros);
		Iterator<Registro> iterator = registrosSemReferencia.iterator();
		while (iterator.hasNext()) {
			Registro registro = iterator.next();
			if (gerarValidar == EnumGerarValidar.VALIDAR){
				this._inconsistencias.add(this.getInconsistencia(registro));
			} else if (gerarValidar == EnumGerarValidar.GERAR){
				// The query row supplies only the id and the expected value. The record that gets
				// updated is selected again by that id through selecionarRegistro before the field
				// is overwritten.
				Registro registroIncorreto = registroDAO.selecionarRegistro(metadadosRegistro, registro.getId());
				registroDAO.atualizarCampo(registroIncorreto, this.campoCorrespondente,this.getValorEsperado(registro));
			}
		}
		registrosSemReferencia.fechar();
	}	
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VALIDA_SALDO_PERIODO_ANTERIOR.name();
		Campo campo = registro.getCampo(this.campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, this.getValorEsperado(registro));
	}
	
	private String getValorEsperado(Registro registro){
		// Index 2 is the row's third column, so a value of 150.75 becomes 150,75. The same text
		// appears in the error and is written to the field in GERAR mode.
		return registro.getCampo(2).getValor().replace('.', ',');
	}
	
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = new String[0];
		return outrosCampos;	}

}
