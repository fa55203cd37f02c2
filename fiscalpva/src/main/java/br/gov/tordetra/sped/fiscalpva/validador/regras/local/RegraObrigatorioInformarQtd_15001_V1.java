package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.List;

/**
 * Record-level version of the quantity rule. It needs at least one of QTD_COR_NEG or QTD_COR_POS.
 */
public class RegraObrigatorioInformarQtd_15001_V1 extends ValidadorAbstrato implements IValidadorAoLerRegistro {		
	private String nomeCampoQtdNegativa = "QTD_COR_NEG";
	private String nomeCampoQtdPositiva = "QTD_COR_POS";
	private String valorCampoQtdPos = "";
	private String valorCampoQtdNeg = "";
	
	public String[] getOutrosCamposMsg() {
		// pega o array de string com os nome dos campos relacionados a msg de erro.
		return null;
	}

	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		// instancia uma lista de inconsistencias
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// pega os valores dos campos de quantidade negativa e positiva
		valorCampoQtdNeg = registro.getCampo(nomeCampoQtdNegativa).getValor();
		valorCampoQtdPos = registro.getCampo(nomeCampoQtdPositiva).getValor();
		// se nenhuma das quantidades foi informada
		if(Campo.verificaVazio(valorCampoQtdNeg) && Campo.verificaVazio(valorCampoQtdPos)){
			// insere a inconsistencia na lista de inconsistencias
			inconsistencias.add(getInconsistencia(registro));
		}
		// retorna a lista de inconsistencias, vazia se tudo ocorrer normal e com uma inconsistencia, se for o caso.
		return inconsistencias;
	}

	/**
	 * A null field is passed, so the error is attached to the record rather than to a specific
	 * field.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		// cria o identificador da msg buscando do Enum de mensagens
		String idMsg = MensagensValidador.MSG_OBRIGATORIO_INFORMAR_QTD.name();
		// retorna a inconsitencia se for direto no registro
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, null, null);	
	}
}
