/*
 * Raises one error when the bookkeeping file read by the injected reader is larger than 5 GiB and
 * the period from DT_INI to DT_FIN spans more than 31 days. Each validarRegistro call first runs
 * parse, which stores the two dates in instance fields, and periodoMaiorUmMes then reads those
 * fields, so the fields carry state between calls and the call order matters.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.estrutura;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.leitorescrituracao.ILeitorEscrituracao;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorEstruturaDoRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class RegraTamanhoArquivo extends ValidadorAbstrato implements IValidadorEstruturaDoRegistro {
	
    /**
     * 5 × 1024³ = 5,368,709,120 bytes, compared with getTamanhoDaEscrituracao using a strict
     * greater-than.
     */
    private static final double TAM = 5L * 1024 * 1024 * 1024; //5 gigabytes
    
	@Inject 
	protected ILeitorEscrituracao leitor;
	
	/**
	 * Day, month and year of both dates from the last record that had DT_FIN; they start at zero
	 * and keep their earlier values when a record lacks DT_FIN.
	 */
	private int diaInicialLido;
	private int diaFinalLido;
	private int mesInicialLido;
	private int mesFinalLido;
	private int anoInicialLido;
	private int anoFinalLido;
	
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		parse(registro);
		// The size is tested first, so the date arithmetic runs only for files over the limit.
		if (leitor.getTamanhoDaEscrituracao() > TAM && periodoMaiorUmMes()){
			inconsistencias.add(this.getInconsistencia(registro));
		}
		return inconsistencias;
	}
	
	private boolean periodoMaiorUmMes(){
		Calendar dataInicial = Calendar.getInstance();
		// Resetting both calendars to the epoch before set() gives them the same time-of-day
		// fields, so their difference comes from the date fields alone.
		dataInicial.setTimeInMillis(0);
		Calendar dataFinal = Calendar.getInstance();
		dataFinal.setTimeInMillis(0);
		// Calendar months are zero-based, hence the minus one on the month read from the record.
		dataInicial.set(anoInicialLido, mesInicialLido - 1, diaInicialLido);
    	dataFinal.set(anoFinalLido, mesFinalLido - 1, diaFinalLido);
    	
    	long tempoInicial = dataInicial.getTimeInMillis();
    	long tempoFinal = dataFinal.getTimeInMillis();
    	
    	// Obtendo a quantidade de dias entre as duas datas
		int duracaoDias = (int)((tempoFinal-tempoInicial)/86400000);
		
		if (duracaoDias > 31 ){
			return true;
		}
		return false;
	}
	
	/**
	 * Le as datas DT_INI e DT_FIN (formato ddmmaaaa) em dia, mes e ano.
	 * @param registro
	 */
	private void parse(Registro registro){
		Campo campo = registro.getCampo("DT_FIN");
		if (campo != null){
			String dataInicial = registro.getCampo("DT_INI").getValor();
			String dataFinal = registro.getCampo("DT_FIN").getValor();
			diaInicialLido = Integer.parseInt(dataInicial.substring(0, 2));
			mesInicialLido = Integer.parseInt(dataInicial.substring(2, 4));
			anoInicialLido = Integer.parseInt(dataInicial.substring(4));
			diaFinalLido = Integer.parseInt(dataFinal.substring(0, 2));
			mesFinalLido = Integer.parseInt(dataFinal.substring(2, 4));
			anoFinalLido = Integer.parseInt(dataFinal.substring(4));
		}
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_TAMANHO_ARQUIVO_INVALIDO.name();
		Campo campo = registro.getCampo("DT_FIN");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}
	
	public String[] getOutrosCamposMsg() {
		return null;
	}

	public void parametrizar(Map<String, Object> parametros) {
	}

}
