/*
 * Validates a record's state registration in field IE against the rules of the state given in
 * field UF. validarRegistro first calls parse, which stores the IE and UF values in fields and
 * turns a seven-character UF value into a state code through the UF_CODIGO_SIGLA table.
 * getClassName then picks a validator class name from that code, the object factory builds the
 * validator, and a non-success result adds one MSG_VALIDA_IE error. Both fields are overwritten on
 * each call, so parse must run before getClassName.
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

public class RegraValidaIe0000 extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private static final String PCT_VALIDADORES_CONTEUDO = "br.gov.tordetra.vepxml.validador.regras.campo";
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
		// When either value is blank, including when the table lookup returned null, no error is
		// reported.
		if (Campo.verificaVazio(codMunUf) || Campo.verificaVazio(codInscricao)) { 
			return inconsistencias;
		}
		String className = getClassName(descritor);
		IValidadorCampoConteudo validador;
		// If the factory throws, the stack trace is printed and the record is reported with no
		// errors.
		try {
			validador = (IValidadorCampoConteudo) fabricaObjetos.getInstancia(className);
		} catch (Exception e) {
			e.printStackTrace();
			return inconsistencias;
		}
		Resultado resultado = validador.validar(registro.getCampo(getCampoIE()),registro);
		if (!(resultado instanceof Sucesso)) {
			inconsistencias.add(getInconsistencia(registro));
		}
		return inconsistencias;
	}

	private String getClassName(DescritorEscrituracao descritor) {
		// These checks append _V2 to the stored field itself, so RS selects RegraValidaIERS_V2 and
		// BA selects RegraValidaIEBA_V2; the class name depends only on codMunUf.
		if (codMunUf.equals("RS")) {
			codMunUf += "_V2";
		}
		if (codMunUf.equals("BA")) {
			codMunUf += "_V2";
		}
		if (codMunUf.matches("ES|PB|PI|SC|SE")) {
			return PCT_VALIDADORES_CONTEUDO + ".RegraValidaIeEsPbPiScSe";
		}
		// Regra especifica do DF
		if (codMunUf.equals("DF"))
			return "br.gov.tordetra.sped.fiscalpva.validador.regras.local.RegraValidaIE_DF_2021_N07";
		// Any other code is appended as it is, so for example MG gives RegraValidaIEMG in the
		// shared package.
		return PCT_VALIDADORES_CONTEUDO + ".RegraValidaIE" + codMunUf;
	}


	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VALIDA_IE.name();
		Campo campo = registro.getCampo(getCampoIE());
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);

	}

	/**
	 * Le a inscricao e a UF do registro, convertendo codigo de municipio na sigla da UF
	 * @param registro
	 */
	private void parse(Registro registro) {
		codInscricao = registro.getCampo(getCampoIE()).getValor();
		codMunUf = getcodMunUf(registro);
		// A seven-character value is read as a municipality code and replaced with the state
		// looked up from its first two characters.
		if (!Campo.verificaVazio(codMunUf) && codMunUf.length() == 7) { // Se for codigo de municipio
			codMunUf = consultaTabelaUF();
		}
	}


	public String getcodMunUf(Registro registro) {
		return registro.getCampo(getCampoCodMunUf()).getValor();
	}

	private String consultaTabelaUF() {
		UFCodigoSigla tabelaUfCodigoSigla = (UFCodigoSigla) fabricaObjetos.getInstanciaPorId("UF_CODIGO_SIGLA");
		Set<String> listaUfs = tabelaUfCodigoSigla.obterChaves();
		// A null key set, or no item for the two-character prefix, yields null, which
		// validarRegistro treats as blank.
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
	public String[] getOutrosCamposMsg() {
		return null;
	}

	/**
	 * Runs the DF validator and the local DF variant on two sample strings and prints each boolean
	 * result.
	 */
	public static void main(String[] args) {
		RegraValidaIEDF validacom7 = new RegraValidaIEDF();
		RegraValidaIeEsPbPiScSe validacom7MG = new RegraValidaIeEsPbPiScSe();
		RegraValidaIE_DF_2021_N07 validasem07 = new RegraValidaIE_DF_2021_N07();
		
		System.out.println(validacom7.valida("0730000100109"));
		System.out.println(validasem07.valida("0930000100109"));
	}

}
