/*
 * Checks VL_REC_TOTAL_EST against the sum of VL_REC_NAO_REL_EST and VL_REC_REL_EST in the same
 * record, and in generation mode rewrites it. validar runs pesquisarInconsistencias in VALIDAR
 * mode and returns the error it leaves in _inconsistencia. gerarRegistro runs it in GERAR mode,
 * where a mismatch is persisted through the registro DAO instead of being reported. Empty amounts
 * count as zero.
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
 * Caso o campo VL_REC_TOTAL_EST não seja vazio e o VL_REC_REL_EST e VL_REC_NAO_REL_EST sejam vazios, inconsistencia
 * Valida: Verifica se o Total das receitas com revenda é igual a soma das receitas relacionadas com a prestação 
 * de serviços e o valor das receitas não relacionadas com a prestação de serviços.
 */
public class RegraVlRecTotalEstCna extends ValidadorAbstrato implements IValidadorCampoConteudo, IGeradorAoLerRegistro {
	String idMsg = MensagensValidador.MSG_VL_REC_TOTAL_EST_CNA.name();
	private String _nomeCampo = "VL_REC_TOTAL_EST";
	/**
	 * Instance state written by pesquisarInconsistencias and read by validar, which clears it
	 * before every run.
	 */
	private Inconsistencia _inconsistencia;
	
	@Override
	public void gerarRegistro(Registro registro) throws ExcecaoAcessoPersistencia {
		// Only the record is given to the generator, so the total field is fetched by name.
		pesquisarInconsistencias(registro.getCampo(_nomeCampo), registro, EnumGerarValidar.GERAR);
	}
	
	public Resultado validar(Campo campo, Registro registro) {
		// The reset keeps an error found for an earlier record out of this result.
		_inconsistencia = null;
		try {
			pesquisarInconsistencias(campo, registro, EnumGerarValidar.VALIDAR);
		} catch (ExcecaoAcessoPersistencia e) {
			// The exception is printed, and the method still returns based on any error set before
			// the failure.
			e.printStackTrace();
		}
		
		return _inconsistencia == null ? new Sucesso() : _inconsistencia;
	}

	public void pesquisarInconsistencias(Campo campo, Registro registro, EnumGerarValidar gerarValidar) throws ExcecaoAcessoPersistencia {
		String vlRecTotalEst = campo.getValor();
    	String vlRecNaoRelEst = registro.getCampo("VL_REC_NAO_REL_EST").getValor();
    	String vlRecRelEst = registro.getCampo("VL_REC_REL_EST").getValor();
    	
    	// Execution continues after this branch. With a non-zero total, the mismatch check below
    	// replaces the empty-value error, or in GERAR mode overwrites the cleared field.
    	if (!vlRecTotalEst.equals("") && vlRecRelEst.equals("") && vlRecNaoRelEst.equals("")) {
    		if (gerarValidar == EnumGerarValidar.VALIDAR) {
    			_inconsistencia = FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, "");
    		} else if (gerarValidar == EnumGerarValidar.GERAR) {
    			gerarValor(registro, "");
    		}
    	}
    	
    	// se esta vazio eh como se fosse zero
    	if (vlRecTotalEst.equals("")) {
    		vlRecTotalEst = "0";
    	}
    	if (vlRecNaoRelEst.equals("")) {
    		vlRecNaoRelEst = "0";
    	}
    	if (vlRecRelEst.equals("")) {
    		vlRecRelEst = "0";
    	}
    	
    	// The sum is kept at the precision of its inputs here.
    	BigDecimal valorCalculado = (UtilString.converteToBigDecimal(vlRecNaoRelEst)).add(UtilString.converteToBigDecimal(vlRecRelEst)); 
		
		// Neither side is rounded before this check, and compareTo ignores scale. So 15.0 and
		// 15.00 match, but a total of 15.01 against a sum of 15.005 is reported with the unrounded
		// sum as the expected value.
		if (UtilString.converteToBigDecimal(vlRecTotalEst).compareTo(valorCalculado) != 0) {
			if (gerarValidar == EnumGerarValidar.VALIDAR) {
    			_inconsistencia = FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, UtilString.converteBigDecimalToString(valorCalculado));
    		} else if (gerarValidar == EnumGerarValidar.GERAR) {
    			// Generated values are rounded half-up to the field's decimals, so the cents are kept.
    			valorCalculado = valorCalculado.setScale(campo.getMetadadosCampo().getCasasDecimais(), RoundingMode.HALF_UP);
    			gerarValor(registro, UtilString.converteBigDecimalToString(valorCalculado));
    		}
		}
	}
	
	private void gerarValor(Registro registro, String valorCalculado) throws ExcecaoAcessoPersistencia {
    	IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		MetadadosRegistro metadadosRegistro = registro.getMetadadosRegistro();
		// The stored copy of the record is reloaded by metadata and id, and its VL_REC_TOTAL_EST
		// is updated.
		Registro registroIncorreto = registroDAO.selecionarRegistro(metadadosRegistro, registro.getId());
    	registroDAO.atualizarCampo(registroIncorreto, _nomeCampo, valorCalculado);
    }
	
}
