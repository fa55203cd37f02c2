/*
 * Abstract base that validates an inscription field with the validator for its state; subclasses
 * name the inscription field and the UF or municipality field. validarRegistro runs parse to load
 * both values into instance state, then getClassName picks a class name from the UF and the
 * descriptor id. fabricaObjetos instantiates that class, and a non-Sucesso result becomes one
 * MSG_VALIDA_IE error on the inscription field.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.UFCodigoSigla;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public abstract class RegraValidaInscricaoEstadual extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private static final String PCT_VALIDADORES_CONTEUDO = "br.gov.tordetra.vepxml.validador.regras.campo";
 
	/**
	 * State of the record being checked, overwritten on each parse; getClassName may append "_V2"
	 * to codMunUf.
	 */
	private String codMunUf;
	private String codInscricao;

	/**
	 * Name of the field holding the inscription to validate.
	 */
	abstract public String getCampoIE();

	/**
	 * Name of the field holding a UF sigla or a seven-character municipality code.
	 */
	abstract public String getCampoCodMunUf();

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		parse(registro);
		if (Campo.verificaVazio(codMunUf) || Campo.verificaVazio(codInscricao)) {
			return inconsistencias;
		}
		String className = getClassName(descritor);
		IValidadorCampoConteudo validador = null;
		try {
		  validador = (IValidadorCampoConteudo)fabricaObjetos.getInstancia(className);
		}
		catch (Exception e) {
			// Nao existe validador para a UF indicada
			return inconsistencias;
		}
		Resultado resultado = validador.validar(registro.getCampo(getCampoIE()), registro);
		if (!(resultado instanceof Sucesso)) {
			inconsistencias.add(getInconsistencia(registro));
		}
		return inconsistencias;
	}

	private String getClassName(DescritorEscrituracao descritor) {
	  // The descriptor id must parse as an int. RS gets "_V2" for ids 7002 and above, BA only at
	  // exactly 7002: id 7002 with "BA" gives ".RegraValidaIEBA_V2", id 7003 with "BA" gives
	  // ".RegraValidaIEBA", and id 7003 with "RS" gives ".RegraValidaIERS_V2".
	  if (Integer.parseInt(descritor.getId()) >= 7002 ){
	    if (codMunUf.equals("RS")) {
	      codMunUf = codMunUf + "_V2";
	    }
	  }
	  if (Integer.parseInt(descritor.getId()) == 7002 ) {
      if (codMunUf.equals("BA")) {
        codMunUf = codMunUf + "_V2";
      }      
    }
	  
	  if (codMunUf.equals("DF")) {
          return "br.gov.tordetra.sped.fiscalpva.validador.regras.local.RegraValidaIE_DF_2021_N07";
      }
	  return PCT_VALIDADORES_CONTEUDO + ".RegraValidaIE" + codMunUf;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VALIDA_IE.name();
		Campo campo = registro.getCampo(getCampoIE());
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	private void parse(Registro registro) {
		codInscricao = registro.getCampo(getCampoIE()).getValor();
		codMunUf = getcodMunUf(registro);
		if (Campo.verificaVazio(codMunUf)) {
			return;
		}
		// Seven characters are taken as a municipality code and converted to the table description
		// for their first two characters; any other value is kept.
		if (codMunUf.length() == 7) {
			codMunUf = consultaTabelaUF();
		}
	}

	public String getcodMunUf(Registro registro) {
		return registro.getCampo(getCampoCodMunUf()).getValor();
	}

	/**
	 * Returns null if the table has no key set or no item matches the two-character prefix, e.g.
	 * "12" from "1234567".
	 */
	private String consultaTabelaUF() {
		UFCodigoSigla tabelaUfCodigoSigla = (UFCodigoSigla) fabricaObjetos.getInstanciaPorId("UF_CODIGO_SIGLA");
		Set<String> listaUfs = tabelaUfCodigoSigla.obterChaves();
		if (listaUfs == null) {
			return null;
		}
		IItemDataSourceComValidade item = tabelaUfCodigoSigla.getItem(codMunUf.substring(0, 2));
		if (item == null) {
			return null;
		}
		return item.getDescricao();
	}
  
  @Override
  public String[] getOutrosCamposMsg(){
    return null;
  }
	
}
