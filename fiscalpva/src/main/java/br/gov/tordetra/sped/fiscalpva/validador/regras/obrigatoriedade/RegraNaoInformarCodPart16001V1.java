/*
 * Decides how field COD_PART of register B020 must be treated and passes that to the validator as
 * a ModificadorObrigatoriedade. regraSeAplica reads REG, COD_MOD, IND_OPER and VL_ISS_RT, copies
 * them into public static values and rebuilds the static maps through
 * defineObrigatoriedadeCamposB020. getModificadorObrigatoriedade then wraps those maps and the
 * message id. The maps and message are static and rebuilt on every regraSeAplica call, so all
 * instances share the state of the latest record. The modifier reflects that record only when it
 * is requested right after regraSeAplica for it.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.ModificadorObrigatoriedade;

import com.google.inject.Inject;

import java.math.BigDecimal;
import java.util.HashMap;

public class RegraNaoInformarCodPart16001V1 extends RegraNaoInformarCodPart14002V1 {
    private static HashMap<String, EnumTipoObrigatoriedadeRegistro> obrigatoriedadeFilhosB020;
    private static HashMap<String, EnumTipoObrigatoriedadeCampo> obrigatoriedadeCamposB020;
    /**
     * Message id handed to the modifier. The branches that set COD_PART to NAO_DEVE_EXISTIR or
     * OBRIGATORIO overwrite it; the FACULTATIVO branch and unmatched codes keep the value left by
     * an earlier call.
     */
    private static String idMensagemErro = MensagensValidador.MSG_NAO_INFORMAR_COD_PART_14002_V1.name();

    private String codMod;
    private String idReg;
    private String vlISSRT = "";
    private String indOper;

    /**
     * Static copies of the last record's COD_MOD, VL_ISS_RT and IND_OPER, read by the static
     * builder. They start as empty text and zero, so the build in the constructor matches no
     * branch and leaves the field map empty.
     */
    public static String valorCodMod = "";
    public static BigDecimal BDvlIssRt = BigDecimal.ZERO;
    public static String valorIndOper = "";
 
    @Inject
    public RegraNaoInformarCodPart16001V1(DescritorEscrituracao descritor) {
	super(descritor);

	obrigatoriedadeFilhosB020 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
	MetadadosRegistro registroB020 = descritor.getMetadadosRegistro("B020");

	defineObrigatoriedadeCamposB020(registroB020);
    }

    private static void defineObrigatoriedadeCamposB020(MetadadosRegistro registroB020) {
	obrigatoriedadeFilhosB020 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
	obrigatoriedadeCamposB020 = new HashMap<String, EnumTipoObrigatoriedadeCampo>();

	// String.matches tests the whole value, so only a COD_MOD of exactly 63 or 65 marks COD_PART
	// as not allowed.
	if (valorCodMod.matches("63|65")) {
	    obrigatoriedadeCamposB020.remove("COD_PART");
	    obrigatoriedadeCamposB020.put("COD_PART", EnumTipoObrigatoriedadeCampo.NAO_DEVE_EXISTIR); 
	    idMensagemErro = MensagensValidador.MSG_NAO_INFORMAR_COD_PART_14002_V1.name();
	    
	} else if (valorCodMod.matches("66")) {
	    if (valorIndOper.equals("0")) {
		obrigatoriedadeCamposB020.remove("COD_PART");
		obrigatoriedadeCamposB020.put("COD_PART", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		idMensagemErro = MensagensValidador.MSG_OBRIGATORIO_COD_PART_B020.name();

	    } else if (BDvlIssRt.compareTo(BigDecimal.ZERO) == 1) {
		obrigatoriedadeCamposB020.remove("COD_PART");
		obrigatoriedadeCamposB020.put("COD_PART", EnumTipoObrigatoriedadeCampo.OBRIGATORIO);
		idMensagemErro = MensagensValidador.MSG_OBRIGATORIO_COD_PART_B020.name();

	    } else {
		obrigatoriedadeCamposB020.remove("COD_PART");
		obrigatoriedadeCamposB020.put("COD_PART", EnumTipoObrigatoriedadeCampo.FACULTATIVO);
	    }

	}

    }

    @Override
    public boolean regraSeAplica(Registro registro) {
	parse(registro);
	
	valorCodMod = codMod;
	valorIndOper = indOper;

	// An empty VL_ISS_RT counts as zero. A decimal comma is turned into a point before parsing, so
	// 150,75 becomes 150.75.
	BDvlIssRt = vlISSRT.equals("") ? BigDecimal.ZERO : vlISSRT.contains(",") ? new BigDecimal(vlISSRT.replace(",", ".")) : new BigDecimal(vlISSRT);

	obrigatoriedadeFilhosB020 = new HashMap<String, EnumTipoObrigatoriedadeRegistro>();
	MetadadosRegistro registroB020 = descritor.getMetadadosRegistro("B020");

	defineObrigatoriedadeCamposB020(registroB020);

	// The maps are rebuilt for every record, but the rule is reported as applying only for COD_MOD
	// 63, 65 or 66.
	if (codMod.matches("63|65|66")) {
	    return true;

	} else {
	    return false;
	    
	}

    }

    @Override
    public ModificadorObrigatoriedade getModificadorObrigatoriedade() {
	// Uses the maps from the latest regraSeAplica call, so it must follow that call for the same
	// record; any register other than B020 gets null.
	if (idReg.equals("B020")) {
	    return new ModificadorObrigatoriedade("B020", obrigatoriedadeFilhosB020, obrigatoriedadeCamposB020, idMensagemErro);
	}

	return null;
    }

    private void parse(Registro registro) {
	idReg = registro.getCampo("REG").getValor();
	codMod = registro.getCampo("COD_MOD").getValor();
	indOper = registro.getCampo("IND_OPER").getValor();
	vlISSRT = registro.getCampo("VL_ISS_RT").getValor();
    }

}
