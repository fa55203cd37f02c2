package br.gov.tordetra.sped.irpjpva.fronteira.controle.escrituracao.observador;

import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilObservador;
import br.gov.tordetra.vepxml.edicao.controller.observador.ObservadorCampoAbstrato;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import serpro.ppgd.gui.xbeans.JEditCampo;

/**
 * Os campos:
 * 		DA_EAPENDENCIA_DI 
 * 		DT_INI
 * ficam habilitados para digitação se o campo '-1.IND_CONTROLADORA' = S e o 
 * campo '-1.IND_ENTREGA' = 2, ou se o campo '-1.IND_ENTREGA' = 3 e o 
 * campo '-1.IND_MODALIDADE' for diferente de branco.
 */
public class RegraHabilitaDataPaisAPais extends ObservadorCampoAbstrato {

	@Override
	public void notificarAlteracao(String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {
		
		// The three values come from the record, not from the changed field, so the result is the
		// same whichever of them changed.
		String indControladora = registro.getCampo("IND_CONTROLADORA").getValor();
		String indEntrega = registro.getCampo("IND_ENTREGA").getValor();
		String indModalidade = registro.getCampo("IND_MODALIDADE").getValor();
		
		boolean habilitar = false;
		
		// For example S with 2 enables the fields, 3 with a filled modality enables them, and 3
		// with an empty modality leaves them disabled.
		if ((indControladora.equals("S") && indEntrega.equals("2")) ||
			(indEntrega.equals("3") && !indModalidade.equals(""))) {
			
			habilitar = true;
		}
		
		UtilObservador.habilitarCampos(registro, habilitar, metadadosObservador, camposObservadores);
	}
	@Override
	public void notificarAlteracao(JEditCampo campo, String nomeCampo, String novoValorCampo, String antigoValorCampo, Registro registro) {}
}
