/*
 * Sets the rules for COD_PART, DT_A_P and COD_MUN_DEST of register D700 from the record's IND_OPER
 * and, for IND_OPER 0, from whether DT_A_P and COD_PART are empty. regraSeAplica reads four
 * fields, copies three into public static values and rebuilds the static maps through
 * defineObrigatoriedadeCamposD700. It always reports that the rule applies, so the field map alone
 * decides what is checked. getModificadorObrigatoriedade wraps the shared maps for D700 records
 * and passes an extra true flag to the modifier.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.ModificadorObrigatoriedade;

import com.google.inject.Inject;

import java.util.HashMap;


public class RegraNaoInformarCodPartEDataApD700 extends RegraNaoInformarCodPart14002V1 {
    private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosD700;
    private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposD700;
    /**
     * The message stays as set by the last branch that wrote it. An IND_OPER 0 record with
     * COD_PART filled does not change it.
     */
    private static String idMensagemErro = MensagensValidador.MSG_CAMPO_NAO_DEVE_EXISTIR_PARA_SAIDA.name();

    private String idReg;
    private String indOper;
    private String dtAp;
    private String codPart;

    public static String valorIndOper = "";
    /**
     * These start as null; the build in the constructor uses an empty IND_OPER, which reaches
     * neither branch, so they are not read there.
     */
    public static String valorDtAp;
    public static String valorCodPart;

    @Inject
    public RegraNaoInformarCodPartEDataApD700(DescritorEscrituracao descritor) {
	super(descritor);

	obrigatoriedadeFilhosD700 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
	MetadadosRegistro registroD700 = descritor.getMetadadosRegistro("D700");

	defineObrigatoriedadeCamposD700(registroD700);
    }

    private static void defineObrigatoriedadeCamposD700(MetadadosRegistro registroD700) {
	obrigatoriedadeFilhosD700 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
	obrigatoriedadeCamposD700 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();

	obrigatoriedadeCamposD700.remove("COD_PART");
	obrigatoriedadeCamposD700.remove("DT_A_P");
	obrigatoriedadeCamposD700.remove("COD_MUN_DEST");

	// IND_OPER "1": COD_PART and DT_A_P are marked not allowed, so a filled one is reported, and
	// COD_MUN_DEST is always required. Any value other than "0" or "1" leaves the map empty.
	if (valorIndOper.equals("1")) {
	    obrigatoriedadeCamposD700.put("COD_PART", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
	    obrigatoriedadeCamposD700.put("DT_A_P", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR);
	    idMensagemErro = MensagensValidador.MSG_CAMPO_NAO_DEVE_EXISTIR_PARA_SAIDA.name();
	    obrigatoriedadeCamposD700.put("COD_MUN_DEST", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);

	} else if (valorIndOper.equals("0")) {
	    obrigatoriedadeCamposD700.put("COD_MUN_DEST", EnumTipoObrigatoriedadeCampo.FACULTATIVO);
	    // For IND_OPER 0, DT_A_P gets an optional entry only when Campo.verificaVazio reports it
	    // empty, and a filled DT_A_P gets no entry.
	    if (Campo.verificaVazio(valorDtAp)) {
		obrigatoriedadeCamposD700.put("DT_A_P", EnumTipoObrigatoriedadeCampo.FACULTATIVO);
	    }
	    // An empty COD_PART is marked required and switches the message to MSG_CAMPO_OBRIGATORIO;
	    // a filled one gets no entry.
	    if (Campo.verificaVazio(valorCodPart)) {
		obrigatoriedadeCamposD700.put("COD_PART", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		idMensagemErro = MensagensValidador.MSG_CAMPO_OBRIGATORIO.name();
	    }
	}
    }

    @Override
    public boolean regraSeAplica(Registro registro) {
	parseEspecialista(registro);

	valorIndOper = indOper;
	valorCodPart = codPart;
	valorDtAp = dtAp;

	obrigatoriedadeFilhosD700 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
	MetadadosRegistro registroD700 = descritor.getMetadadosRegistro("D700");

	defineObrigatoriedadeCamposD700(registroD700);
	
	// Always true; records whose IND_OPER is neither 0 nor 1 apply with an empty field map.
	return true;
    }

    @Override
    public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
	if (idReg.equals("D700")) {
	    // Any register other than D700 gets null; the trailing true is passed to this modifier
	    // only.
	    return new ModificadorObrigatoriedade("D700", obrigatoriedadeFilhosD700, obrigatoriedadeCamposD700, idMensagemErro, true);
	}

	return null;
    }

    private void parseEspecialista(Registro registro) {
	idReg = registro.getCampo("REG").getValor();
	indOper = registro.getCampo("IND_OPER").getValor();
	dtAp = registro.getCampo("DT_A_P").getValor();
	codPart = registro.getCampo("COD_PART").getValor();
    }

}
