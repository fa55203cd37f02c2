/*
 * Checks VL_REC_TOTAL against the sum of VL_REC_NAO_REL and VL_REC_REL in the same record, and in
 * generation mode rewrites it. Both entry points go through pesquisarInconsistencias. validar runs
 * it in VALIDAR mode and returns the error it left in _inconsistencia. gerarRegistro runs it in
 * GERAR mode, where each mismatch is written to the stored record through the registro DAO instead
 * of being reported. Empty amounts count as zero, and both sides are rounded half-up to the
 * field's decimal places before they are compared.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.comum.util.UtilString;
import br.gov.tordetra.sped.irpj.validador.constante.EnumGerarValidar;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.gerarregistro.IGeradorAoLerRegistro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Caso o campo VL_REC_TOTAL não seja vazio e o VL_REC_REL e VL_REC_NAO_REL sejam vazios, inconsistencia 
 * Valida: Verifica se o Valor Total das Receitas, da venda de  de produtos, é igual a 
 * soma do valor das receitas relacionadas com a prestação de serviços e o valor das receitas não relacionadas 
 * com a prestação de serviços..
 */
public class RegraVlRecTotalCna extends ValidadorAbstrato implements IValidadorCampoConteudo, IGeradorAoLerRegistro {
	/**
	 * The same message key serves both the empty-parts error and the sum-mismatch error.
	 */
	String idMsg = MensagensValidador.MSG_VL_REC_TOTAL_CNA.name();
	private String _nomeCampo = "VL_REC_TOTAL";
	/**
	 * Holds the error left by the latest VALIDAR pass; because it is instance state, validar
	 * clears it before each run and reads it right after.
	 */
	private Inconsistencia _inconsistencia;
	
	@Override
	public void gerarRegistro(Registro registro) throws ExcecaoAcessoPersistencia {
		// The generator receives only the record, so the VL_REC_TOTAL field is looked up here.
		pesquisarInconsistencias(registro.getCampo(_nomeCampo), registro, EnumGerarValidar.GERAR);
	}
	
	public Resultado validar(Campo campo, Registro registro) {
		// Without this reset, an error from a previously validated record would be returned for
		// this one.
		_inconsistencia = null;
		try {
			pesquisarInconsistencias(campo, registro, EnumGerarValidar.VALIDAR);
		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence failure is only printed, and the result is then built from whatever
			// error had been set before it.
			e.printStackTrace();
		}
		
		return _inconsistencia == null ? new Sucesso() : _inconsistencia;
	}

	public void pesquisarInconsistencias(Campo campo, Registro registro, EnumGerarValidar gerarValidar) throws ExcecaoAcessoPersistencia {
		String vlRecTotal = campo.getValor();
    	String vlRecNaoRel = registro.getCampo("VL_REC_NAO_REL").getValor();
    	String vlRecRel = registro.getCampo("VL_REC_REL").getValor();
    	
    	// This branch does not return, so the sum check below still runs and may replace its
    	// outcome. For example, a total of 100 with both parts empty gives a sum of 0, and the
    	// mismatch error (expected 0) overwrites this one. A total of 0 keeps this one, and in
    	// GERAR mode the cleared field stays empty.
    	if (!vlRecTotal.equals("") && vlRecRel.equals("") && vlRecNaoRel.equals("")) {
    		if (gerarValidar == EnumGerarValidar.VALIDAR) {
    			_inconsistencia = FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, "");
    		} else if (gerarValidar == EnumGerarValidar.GERAR) {
    			gerarValor(registro, "");
    		}
    	}
    	
    	// se esta vazio eh como se fosse zero
    	if (vlRecTotal.equals("")) {
    		vlRecTotal = "0";
    	}
    	if (vlRecNaoRel.equals("")) {
    		vlRecNaoRel = "0";
    	}
    	if (vlRecRel.equals("")) {
    		vlRecRel = "0";
    	}
    	
    	// Example with 2 decimal places: a sum of 15.005 is rounded half-up to 15.01.
    	BigDecimal valorCalculado = (UtilString.converteToBigDecimal(vlRecNaoRel)).add(UtilString.converteToBigDecimal(vlRecRel)); 
		valorCalculado = valorCalculado.setScale(campo.getMetadadosCampo().getCasasDecimais(), BigDecimal.ROUND_HALF_UP);
		
		BigDecimal vlRecTotalBig = UtilString.converteToBigDecimal(vlRecTotal); 
		// The total is rounded the same way, so values that become equal after rounding, such as
		// 15.005 and 15.01, are not reported.
		vlRecTotalBig = vlRecTotalBig.setScale(campo.getMetadadosCampo().getCasasDecimais(), BigDecimal.ROUND_HALF_UP);
		
		if (vlRecTotalBig.compareTo(valorCalculado) != 0) {
			if (gerarValidar == EnumGerarValidar.VALIDAR) {
    			// The computed sum is passed as text, as the expected value shown in the message.
    			_inconsistencia = FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, UtilString.converteBigDecimalToString(valorCalculado));
    		} else if (gerarValidar == EnumGerarValidar.GERAR) {
    			// The generated value keeps the field's decimals, as compared above.
    			valorCalculado = valorCalculado.setScale(campo.getMetadadosCampo().getCasasDecimais(), RoundingMode.HALF_UP);
    			gerarValor(registro, UtilString.converteBigDecimalToString(valorCalculado));
    		}
		}
	}
	
	private void gerarValor(Registro registro, String valorCalculado) throws ExcecaoAcessoPersistencia {
    	// `persistencia` is inherited from ValidadorAbstrato.
    	IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		MetadadosRegistro metadadosRegistro = registro.getMetadadosRegistro();
		// The record is reloaded by its metadata and id, and VL_REC_TOTAL is updated on that
		// stored record.
		Registro registroIncorreto = registroDAO.selecionarRegistro(metadadosRegistro, registro.getId());
    	registroDAO.atualizarCampo(registroIncorreto, _nomeCampo, valorCalculado);
    }
	
}
