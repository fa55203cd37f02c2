package br.gov.tordetra.irpjpva.edicao.view.tabela.listener;

import br.gov.tordetra.irpjpva.edicao.view.tabela.JTabelaRegistroDinamico;
import br.gov.tordetra.irpjpva.edicao.view.tabela.TableModelRegistroDinamico;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.validador.controles.IGerenteObrigatoriedade;
import br.gov.tordetra.vepxml.validador.controles.impl.GerenteObrigatoriedade;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

public class JTabelaRegistroDinamicoHibridoKeyAdapter extends KeyAdapter{

	private JTabelaRegistroDinamico tabela;

	public JTabelaRegistroDinamicoHibridoKeyAdapter(JTabelaRegistroDinamico tabela) {
		this.tabela = tabela;
	}

	/**
	 * Blocks typing on cells that must not be edited, based on the 0010 record, the period record
	 * and the layout version in the descriptor id.
	 */
	@Override
	public void keyPressed(KeyEvent e) {
		
		TableModelRegistroDinamico model = (TableModelRegistroDinamico)tabela.getModel();
		String nomeColuna = model.getColumnNameDescritor(tabela.getSelectedColumn());
		// The descriptor id must be numeric, for example 5001; otherwise parseInt throws.
		int leiaute = Integer.parseInt(model.getDescritor().getId());
		
		//obtém a forma de tributação
		Registro reg0010 = (Registro) model.getSessao().getObjetoNaSessao("Registro0010");

		String formaTrib = reg0010.getCampo("FORMA_TRIB").getValor();

		//tipo de escrituração e indicador de receita
		String tipEscPre = reg0010.getCampo("TIP_ESC_PRE").getValor();		
		String indRecReceita = reg0010.getCampo("IND_REC_RECEITA").getValor();
		Registro reg030 = (Registro)model.getSessao().getObjetoNaSessao("RegPerApur");
		// From layout 5001 only the K030 requirement decides, for every column, and the older
		// column rule below is skipped.
		if(leiaute >= 5001){	
			FabricaObjetosVep fabricaObjetos = tabela.getFabricaObjetos();
	
	        GerenteObrigatoriedade gerenteObrigatoriedade = (GerenteObrigatoriedade) fabricaObjetos
	                .getInstancia(IGerenteObrigatoriedade.class);
	        Map<String, Object> parametros = new HashMap<String, Object>();
			EnumTipoObrigatoriedadeRegistro obrigatoriedadeK030 = gerenteObrigatoriedade.getObrigatoriedadeRegistro(model.getDescritor().getMetadadosRegistro("K030"),parametros);

			//bloqueia o uso do teclado quando o K030 é obrigatório, exceto em período "P" com escrituração "L" e receita "2"
			if (obrigatoriedadeK030 == EnumTipoObrigatoriedadeRegistro.OBRIGATORIO && 
					!(reg030.getMetadadosRegistro().getId().startsWith("P") && tipEscPre.equals("L") && indRecReceita.equals("2"))) {
				consume(e);
			}
			
			return;
		}

		//bloqueia os campos VAL_CTA_REF_FIN, IND_VAL_CTA_REF_FIN, VALOR e IND_VALOR
		//para as formas de tributação 1, 2, 3, 4 e 10
		//e para as formas de tributação 5, 7, 8 e 9 com TIP_ESC_PRE = "C"
 		if ("VAL_CTA_REF_FIN,IND_VAL_CTA_REF_FIN,VALOR,IND_VALOR".contains(nomeColuna) && 
 				(leiaute >= 3001 && (formaTrib.matches("1|2|3|4|10") || (formaTrib.matches("5|7|8|9") && tipEscPre.equals("C"))))){
 			// Same exception as above: a period starting with "P", TIP_ESC_PRE "L" and
 			// IND_REC_RECEITA "2" keeps the fields editable.
 			if (!(reg030.getMetadadosRegistro().getId().startsWith("P") && tipEscPre.equals("L") && indRecReceita.equals("2"))) {
 				consume(e);
 			}
 			
 		}
 		
	}
	
	private void consume(KeyEvent e) {
		//não bloqueia combinações do teclado como o alt + tab
		if(!e.isAltDown()){
			e.consume();
		}
	}

}
