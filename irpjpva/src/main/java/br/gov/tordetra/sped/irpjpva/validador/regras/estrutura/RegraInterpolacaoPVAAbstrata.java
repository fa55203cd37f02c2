/*
 * Checks whether the record's period overlaps an escrituracao already stored by the PVA for the
 * same CNPJ base, SCP code, rectifier flag and previous receipt number, and returns a warning on
 * the first such match. validar loads the stored list once, scans it, and hands a match to
 * geraInconsistencia, which subclasses may override to add conditions. getInconsistencia builds
 * the warning on the field each subclass names through getCampoCorrespondente and, when the layout
 * defines register 9100, also emits a 9100 record. The matched escrituracao stays available
 * through getEscrituracaoInterpolada.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.estrutura;

import br.gov.tordetra.sped.irpj.validador.builder.Registro9100Builder;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaPVA;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoEstrutura;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class RegraInterpolacaoPVAAbstrata extends ValidadorAbstrato implements IValidadorCampoEstrutura, IValidadorCampoConteudo {

	/**
	 * Last escrituracao found to overlap; it is not cleared when a later call finds no match, so
	 * it may refer to an earlier record.
	 */
	private Escrituracao escrituracaoInterpolada;
	/**
	 * Cache of all stored escrituracoes, filled on first use and reused by later calls on this
	 * instance.
	 */
	private List<Escrituracao> escrituracoes = null;
	
	/**
	 * Name of the field that both the warning and the 9100 record point at.
	 */
	protected abstract String getCampoCorrespondente();
	
	public void parametrizar(Map<String, Object> parametros) {}

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		String dtIni = registro.getCampo("DT_INI").getValor();
		String dtFin = registro.getCampo("DT_FIN").getValor();
		String cnpj = registro.getCampo("CNPJ").getValor();
		String codScp = registro.getCampo("COD_SCP").getValor();
		String retificadora = registro.getCampo("RETIFICADORA").getValor();
		String numRec = registro.getCampo("NUM_REC").getValor();
		
		// Without both dates and the CNPJ there is no period or company to compare, so the rule
		// passes.
		if( Campo.verificaVazio(dtFin)  || Campo.verificaVazio(dtIni)  || Campo.verificaVazio(cnpj) ) {
			return new Sucesso();
		}
		
		try {
			// An empty list is treated like an unloaded one, so when nothing is stored the query
			// runs again on every call.
			if(escrituracoes == null || escrituracoes.isEmpty()) {
				escrituracoes = PersistenciaPVA.getSingleton().getFabricaDaoMaster().getDaoEscrituracao().selecionarTodosOsObjetos(false);
			}
			
			// Primeira escrituracao do mesmo CNPJ base cujo periodo se sobrepoe ao informado
			for(Escrituracao e : escrituracoes) {
				// Periods overlap when the record starts on or before the stored end and ends on
				// or after the stored start; e.g. 01012015 to 31122015 against a stored 01072015
				// to 30062016 passes both tests. Only the first 8 CNPJ characters are compared,
				// and a null COD_SCP or previous receipt on the stored side counts as empty text.
				if(e.getCnpj().substring(0, 8).equals(cnpj.substring(0, 8))
						&& UtilData.data1MenorIgualData2(dtIni, UtilData.converterDate2DataSped(e.getDataFinal())) 
						&& UtilData.data1MaiorIgualData2(dtFin, UtilData.converterDate2DataSped(e.getDataInicial())) 
						&& codScp.equals( e.getCodScp() == null ? "" : e.getCodScp() ) 
						&& retificadora.equals( e.getRetificadora() ) 
						&& numRec.equals( e.getNumeroReciboAnterior() == null ? "" : e.getNumeroReciboAnterior() ) ) {
					// The match is stored and the loop ends even when an overriding
					// geraInconsistencia adds nothing.
					geraInconsistencia(inconsistencias, registro);
					this.escrituracaoInterpolada = e;
					break;
				}
			}		
		} catch(Exception e) {
			// Any failure, in the query or a date conversion, goes to the shared handler, and the
			// rule returns whatever was gathered before it.
			TratadorExcecao.getSingleton().tratarExcecao(e);
		}
		
		// At most one inconsistency can exist, because the loop stops at the first match.
		return !inconsistencias.isEmpty()? inconsistencias.get(0) : new Sucesso();
	}

	public void geraInconsistencia(List<Inconsistencia> inconsistencias, Registro registro ) {
		inconsistencias.add(getInconsistencia(registro));
	}
	
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_INTERPOLACAO_PVA.name();
		Campo campo = registro.getCampo(getCampoCorrespondente());
		// The 9100 record is built only when the layout descriptor knows register 9100; the
		// returned warning is the same either way.
		if( descritor.getMetadadosRegistro("9100") != null ) {
			Registro9100Builder builder = new Registro9100Builder(descritor, registro);
			builder.addCampo(campo).addMensagemRegra(idMsg, null).addNomeRegra("REGRA_INTERPOLACAO_PVA").build(sessao, controleOcorrencia);
		}
		return FabricaInconsistencia.getSingleton().getAdvertencia(idMsg, registro, campo, null);
	}

	public Escrituracao getEscrituracaoInterpolada() {
		return escrituracaoInterpolada;
	}
	
}
