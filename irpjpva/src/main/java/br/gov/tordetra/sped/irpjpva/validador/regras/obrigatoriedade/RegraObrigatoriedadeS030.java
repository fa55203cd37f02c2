/*
 * Decides whether the record is required or forbidden from FORMA_TRIB of the 0010 record, taken
 * from the validation session or, if absent there, loaded through the persistence layer. Once a
 * 0010 is found the answer is never FACULTATIVO: only "10" requires the record, and every other
 * value, empty included, forbids it. Tree visibility follows the same rule, so a forbidden record
 * is hidden.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.irpjpva.validador.controles.IExibicaoArvore;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.Map;

public class RegraObrigatoriedadeS030 extends ValidadorAbstrato implements IObrigatoriedade, IExibicaoArvore {

	
	// O registro S030 deve ser informado quando FORMA_TRIB do registro 0010 for igual a 10;
	// caso contrario nao deve ser informado
	
	
	private EnumTipoObrigatoriedadeRegistro obterObrigatoriedade() {
		
		Registro reg0010 = (Registro) sessao.getObjetoNaSessao( "Registro0010" );
		if ( reg0010 == null ) {

			try {
				// An empty id list is passed to the DAO; any exception is printed and swallowed,
				// leaving reg0010 null.
				reg0010 = persistencia.getRegistroDAO().selecionarRegistro(descritor.getMetadadosRegistro( "0010" ), new ArrayList<Long>());
			} catch ( Exception e ) {
				e.printStackTrace();
			} 
			
			
		}
		// Only when neither the session nor persistence yields a 0010 does the rule fall back to
		// optional.
		if (reg0010 == null) return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		Campo campo = reg0010.getCampo("FORMA_TRIB");
		String formaTrib = (campo != null) ? campo.getValor() : "";
		
		if (formaTrib.equals("10")) return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
		
		return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
	}
	
	@Override
	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade ( Registro registroLido, MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros ) {
		
		return obterObrigatoriedade();
		
	}

	@Override
	public boolean isVisivelArvore() {
		
		return (!obterObrigatoriedade().equals(EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR));
	}
	
	

}
