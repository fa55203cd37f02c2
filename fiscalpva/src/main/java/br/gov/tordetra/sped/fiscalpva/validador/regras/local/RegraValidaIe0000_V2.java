/*
 * Validates a record's IE field with a state-specific inscription validator picked from its UF
 * field, adding one MSG_VALIDA_IE error when that validator does not return Sucesso.
 * validarRegistro runs parse to fill codMunUf and codInscricao, then getClassName turns codMunUf
 * into a class name that fabricaObjetos instantiates. parse must come first, since getClassName
 * reads and may rewrite codMunUf.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.dominio.tabelasexternas.UFCodigoSigla;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.datasource.IItemDataSourceComValidade;
import br.gov.tordetra.vepxml.validador.regras.campo.RegraValidaIEDF;
import br.gov.tordetra.vepxml.validador.regras.campo.RegraValidaIeEsPbPiScSe;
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

public class RegraValidaIe0000_V2 extends ValidadorAbstrato implements IValidadorAoLerRegistro {

  /**
   * Package prefix that getClassName joins with "RegraValidaIE" and the UF code for most validator
   * class names.
   */
  private static final String PCT_VALIDADORES_CONTEUDO = "br.gov.tordetra.vepxml.validador.regras.campo";
 
  /**
   * Per-record state overwritten by every parse; codMunUf may be replaced by a table description
   * and then suffixed with "_V2".
   */
  private String codMunUf;
  private String codInscricao;

  public String getCampoIE() {
    return "IE";
  }

  public String getCampoCodMunUf() {
    return "UF";
  }

  @Override
  public List<Inconsistencia> validarRegistro(Registro registro) {
    List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
    parse(registro);
    // An empty UF or IE is not checked and yields an empty list.
    if (Campo.verificaVazio(codMunUf) || Campo.verificaVazio(codInscricao)) {
      return inconsistencias;
    }
    String className = getClassName(descritor);
    IValidadorCampoConteudo validador;
    try {
      validador = (IValidadorCampoConteudo) fabricaObjetos.getInstancia(className);
    }
    catch (Exception e) {
      // Nao existe validador para a UF indicada
      e.printStackTrace();
      // The factory exception is printed and the record passes with an empty list.
      return inconsistencias;
    }
    Resultado resultado = validador.validar(registro.getCampo(getCampoIE()), registro);
    // Any result other than Sucesso adds one error on the IE field, so the list holds at most one
    // entry.
    if (!(resultado instanceof Sucesso)) {
      inconsistencias.add(getInconsistencia(registro));
    }
    return inconsistencias;
  }

  /**
   * Also appends "_V2" to codMunUf for RS, BA and PA. E.g. "SP" gives the package prefix plus
   * ".RegraValidaIESP", "BA" gives ".RegraValidaIEBA_V2", "SC" gives the shared
   * RegraValidaIeEsPbPiScSe, and "DF" gives the local DF class.
   */
  private String getClassName(DescritorEscrituracao descritor) {
    if (codMunUf.equals("RS")) {
    	codMunUf = codMunUf + "_V2";
    }
    if (codMunUf.equals("BA")) {
    	codMunUf = codMunUf + "_V2";
    }
    // ES, PB, PI, SC e SE compartilham o mesmo validador.
    if (codMunUf.matches("ES|PB|PI|SC|SE")){
        return "br.gov.tordetra.vepxml.validador.regras.campo.RegraValidaIeEsPbPiScSe";
    }
    if (codMunUf.equals("DF")) {
        return "br.gov.tordetra.sped.fiscalpva.validador.regras.local.RegraValidaIE_DF_2021_N07";
    }
    
    if (codMunUf.equals("PA")) {
    	codMunUf = codMunUf + "_V2";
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
    // A seven-character value is read as a municipality code and replaced through the UF table;
    // any other length stays as read.
    if (codMunUf.length() == 7) {
      codMunUf = consultaTabelaUF();
    }
  }

  public String getcodMunUf(Registro registro) {
    return registro.getCampo(getCampoCodMunUf()).getValor();
  }

  /**
   * Keys the UF_CODIGO_SIGLA table by the first two characters, e.g. "1234567" uses "12", and
   * returns the item's description, or null when the table has no key set or no item matches.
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

  /**
   * Prints two IE validators' results on sample inscriptions; validarRegistro does not call it.
   */
  public static void main(String[] args) {
	   RegraValidaIEDF validacom7 = new RegraValidaIEDF();
	   RegraValidaIeEsPbPiScSe validasemDois = new RegraValidaIeEsPbPiScSe();
	   RegraValidaIE_DF_2021_N07 validasem07 = new RegraValidaIE_DF_2021_N07();
	   System.out.println(validacom7.valida("0730000100109"));
	   System.out.println(validasem07.valida("0930000100109"));
	}
}
