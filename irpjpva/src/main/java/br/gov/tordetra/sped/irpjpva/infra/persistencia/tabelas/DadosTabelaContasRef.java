/*
 * Chooses which external reference-account table applies to an escrituração, and under which name,
 * by reading fields of its 0010 and 0020 registers and the numeric descriptor id. The two load
 * factories also use the id of the register being processed. Each public static factory walks a
 * fixed chain of string comparisons and returns a pair: a singleton table and its name, read from
 * the @Tabela annotation of the matching item class. The two load factories share one private
 * method and differ only in a flag that swaps each table for its Regras variant and appends
 * _REGRAS to the name. obterDadosTabelaContasRef instead picks one combined balance table.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.tabelas;

import br.gov.tordetra.bdembutido.querydinamica.annotations.Tabela;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaL100A;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaL100AL300A;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaL100AL300AL300R;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaL100B;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaL100BL300B;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaL100C;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaL100CL300C;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaL300A;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaL300AL300R;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaL300B;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaL300C;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaP100;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaP100P150;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaP100P150P150R;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaP100_B;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaP150;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaP150P150R;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaP150_B;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaS100;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaS100S150;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaS150;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaU100A;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaU100AU150A;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaU100B;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaU100BU150B;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaU100C;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaU100CU150C;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaU100D;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaU100DU150D;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaU100E;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaU100EU150E;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaU150A;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaU150B;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaU150C;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaU150D;
import br.gov.tordetra.comum.dominio.entidade.tabelaexterna.ItemTabelaDinamicaU150E;
import br.gov.tordetra.comum.infra.persistencia.tabelas.TabelaExternaDinamicaRegistroBalanco;
import br.gov.tordetra.vepxml.comum.sped.persistencia.tabelaexterna.TabelaExterna;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;

/**
 * Value holder returned by the factories below; it has no setters, so callers get the table
 * together with the name chosen alongside it.
 */
public class DadosTabelaContasRef {
	private TabelaExterna tabela;
	private String nomeTabela;

	/**
	 * Stores both values as given; the table may be null and the name empty when
	 * obterDadosTabelaContasRef matches no branch.
	 */
	public DadosTabelaContasRef(TabelaExterna tabela, String nomeTabela) {
		this.tabela = tabela;
		this.nomeTabela = nomeTabela;
	}

	public TabelaExterna getTabela() {
		return tabela;
	}

	public String getNomeTabela() {
		return nomeTabela;
	}

	/**
	 * Looks up the plain table for the register described by metadadosRegistro, passing regras
	 * false so no suffix is appended.
	 */
	public static DadosTabelaContasRef obterDadosTabelaContasRefCarga(
			Registro registro0010, Registro registro0020, 
			MetadadosRegistro metadadosRegistro, 
			DescritorEscrituracao descritor)
			throws ExcecaoLeituraTabelaExterna {
		return obterDadosTabela(registro0010, registro0020, metadadosRegistro, false, descritor);
	}
	
	/**
	 * Same lookup with regras true, so each branch returns the Regras singleton and a name ending
	 * in _REGRAS; for example an L100 register with COD_QUALIF_PJ 02 yields
	 * TabelaDinamicaL100BRegras and the L100B name plus _REGRAS.
	 */
	public static DadosTabelaContasRef obterDadosTabelaRegrasContasRefCarga(
			Registro registro0010, Registro registro0020, 
			MetadadosRegistro metadadosRegistro, 
			DescritorEscrituracao descritor)
			throws ExcecaoLeituraTabelaExterna {
		return obterDadosTabela(registro0010, registro0020, metadadosRegistro, true, descritor);
	}
	
	/**
	 * Dispatches first on the register id (L100, L300, P100, P150, S100, S150, U100, anything
	 * else), then on COD_QUALIF_PJ, TIP_ENT, IND_ATIV_RURAL and the numeric descriptor id; every
	 * leaf branch assigns both locals from the same item family, keeping table and name in step.
	 */
	private static DadosTabelaContasRef obterDadosTabela(
			Registro registro0010, Registro registro0020, 
			MetadadosRegistro metadadosRegistro, 
			boolean regras,
			DescritorEscrituracao descritor)
			throws ExcecaoLeituraTabelaExterna {
		TabelaExterna tabela = null;
		String nomeTabela = null;
		
		// The literal is always the receiver of equals below, so a null field value falls through
		// to the final else of each chain instead of throwing.
		String codQualifPj = registro0010.getCampo("COD_QUALIF_PJ").getValor();
		String tipEnt = registro0010.getCampo("TIP_ENT").getValor();
		String indAtivRural = registro0020.getCampo("IND_ATIV_RURAL").getValor();
		
		// Applied to every name in this method so the name matches the Regras table picked by the
		// same flag.
		String sufixo = regras?"_REGRAS":"";
		
        if ( ("L100").equals(metadadosRegistro.getId()) ) {
        	if ( ("01").equals (codQualifPj) ) {
            	tabela = regras?TabelaDinamicaL100ARegras.getSingleton():TabelaDinamicaL100A.getSingleton();
            	nomeTabela = ItemTabelaDinamicaL100A.class.getAnnotation(Tabela.class).nome()+sufixo;
        	} else if ( ("02").equals(codQualifPj) ) {
            	tabela = regras?TabelaDinamicaL100BRegras.getSingleton():TabelaDinamicaL100B.getSingleton();
            	nomeTabela = ItemTabelaDinamicaL100B.class.getAnnotation(Tabela.class).nome()+sufixo;
        	} else {
            	tabela = regras?TabelaDinamicaL100CRegras.getSingleton():TabelaDinamicaL100C.getSingleton();
            	nomeTabela = ItemTabelaDinamicaL100C.class.getAnnotation(Tabela.class).nome()+sufixo;
        	}
        } else if ( ("L300").equals(metadadosRegistro.getId()) ) {
        	if ( ("01").equals(codQualifPj) ) {
        		// The descriptor id must be numeric here; a non-numeric id throws
        		// NumberFormatException, which is unchecked and not wrapped in
        		// ExcecaoLeituraTabelaExterna. Example: id 4000 gives L300A whatever
        		// IND_ATIV_RURAL holds; id 5001 with IND_ATIV_RURAL S gives L300AL300R.
        		if ( Long.parseLong(descritor.getId()) < 5001l ) {
	            	tabela = regras?TabelaDinamicaL300ARegras.getSingleton():TabelaDinamicaL300A.getSingleton();
	            	nomeTabela = ItemTabelaDinamicaL300A.class.getAnnotation(Tabela.class).nome()+sufixo;
        		} else if ("S".equals(indAtivRural) ) {
	            	tabela = regras?TabelaDinamicaL300AL300RRegras.getSingleton():TabelaDinamicaL300AL300R.getSingleton();
	            	nomeTabela = ItemTabelaDinamicaL300AL300R.class.getAnnotation(Tabela.class).nome()+sufixo;
        		} else {
	            	tabela = regras?TabelaDinamicaL300ARegras.getSingleton():TabelaDinamicaL300A.getSingleton();
	            	nomeTabela = ItemTabelaDinamicaL300A.class.getAnnotation(Tabela.class).nome()+sufixo;
        		}
        	} else if  ( ("02").equals(codQualifPj) ) {
            	tabela = regras?TabelaDinamicaL300BRegras.getSingleton():TabelaDinamicaL300B.getSingleton();
            	nomeTabela = ItemTabelaDinamicaL300B.class.getAnnotation(Tabela.class).nome()+sufixo;
        	} else {
            	tabela = regras?TabelaDinamicaL300CRegras.getSingleton():TabelaDinamicaL300C.getSingleton();
            	nomeTabela = ItemTabelaDinamicaL300C.class.getAnnotation(Tabela.class).nome()+sufixo;
        	}
        } else if ( ("P100").equals(metadadosRegistro.getId()) ) {
        	// Below id 3001 COD_QUALIF_PJ is ignored and P100 is used even for 02; from 3001 on,
        	// 02 switches to the _B table.
        	if ( Long.parseLong(descritor.getId()) < 3001l ) {
            	tabela = regras?TabelaDinamicaP100Regras.getSingleton():TabelaDinamicaP100.getSingleton();
            	nomeTabela = ItemTabelaDinamicaP100.class.getAnnotation(Tabela.class).nome()+sufixo;
        	} else if  ( ("02").equals(codQualifPj) ) {
            	tabela = regras?TabelaDinamicaP100BRegras.getSingleton():TabelaDinamicaP100B.getSingleton();
            	nomeTabela = ItemTabelaDinamicaP100_B.class.getAnnotation(Tabela.class).nome()+sufixo;
        	} else {
            	tabela = regras?TabelaDinamicaP100Regras.getSingleton():TabelaDinamicaP100.getSingleton();
            	nomeTabela = ItemTabelaDinamicaP100.class.getAnnotation(Tabela.class).nome()+sufixo;
        	}
        } else if ( ("P150").equals(metadadosRegistro.getId()) ) {
        	// Three id bands: below 3001 P150 is always used; from 3001 COD_QUALIF_PJ 02 takes
        	// P150B before any rural check; from 5001 IND_ATIV_RURAL S adds the P150R variant.
        	// Example: id 3500 with 02 gives P150B, id 3500 with 01 and S still gives P150, id
        	// 5001 with 01 and S gives P150P150R.
        	if ( Long.parseLong(descritor.getId()) < 3001l ) {
            	tabela = regras?TabelaDinamicaP150Regras.getSingleton():TabelaDinamicaP150.getSingleton();
            	nomeTabela = ItemTabelaDinamicaP150.class.getAnnotation(Tabela.class).nome()+sufixo;
        	} else if  ( ("02").equals(codQualifPj) ) {
            	tabela = regras?TabelaDinamicaP150BRegras.getSingleton():TabelaDinamicaP150B.getSingleton();
            	nomeTabela = ItemTabelaDinamicaP150_B.class.getAnnotation(Tabela.class).nome()+sufixo;
        	} else if ( Long.parseLong(descritor.getId()) < 5001l ) {
            	tabela = regras?TabelaDinamicaP150Regras.getSingleton():TabelaDinamicaP150.getSingleton();
            	nomeTabela = ItemTabelaDinamicaP150.class.getAnnotation(Tabela.class).nome()+sufixo;
        	} else if (("S").equals(indAtivRural) ) {
            	tabela = regras?TabelaDinamicaP150P150RRegras.getSingleton():TabelaDinamicaP150P150R.getSingleton();
            	nomeTabela = ItemTabelaDinamicaP150P150R.class.getAnnotation(Tabela.class).nome()+sufixo;
        	} else {
            	tabela = regras?TabelaDinamicaP150Regras.getSingleton():TabelaDinamicaP150.getSingleton();
            	nomeTabela = ItemTabelaDinamicaP150.class.getAnnotation(Tabela.class).nome()+sufixo;
        	}
        } else if ( ("S100").equals(metadadosRegistro.getId()) ) {
        	// S100 and S150 depend on no 0010 or 0020 field, only on the regras flag.
        	tabela = regras?TabelaDinamicaS100Regras.getSingleton():TabelaDinamicaS100.getSingleton();
        	nomeTabela = ItemTabelaDinamicaS100.class.getAnnotation(Tabela.class).nome()+sufixo;
        } else if ( ("S150").equals(metadadosRegistro.getId()) ) {
        	tabela = regras?TabelaDinamicaS150Regras.getSingleton():TabelaDinamicaS150.getSingleton();
        	nomeTabela = ItemTabelaDinamicaS150.class.getAnnotation(Tabela.class).nome()+sufixo;
        } else if ( ("U100").equals(metadadosRegistro.getId()) ) {
        	// TIP_ENT values 06, 11, 12 and 15 each have their own table; any other value,
        	// including null, uses the A table. The U150 chain below tests the same values in
        	// another order, which gives the same result since they are distinct.
        	if ("06".equals(tipEnt)) {
            	tabela = regras?TabelaDinamicaU100DRegras.getSingleton():TabelaDinamicaU100D.getSingleton();
            	nomeTabela = ItemTabelaDinamicaU100D.class.getAnnotation(Tabela.class).nome()+sufixo;
        	} else if ("11".equals(tipEnt)) {
            	tabela = regras?TabelaDinamicaU100BRegras.getSingleton():TabelaDinamicaU100B.getSingleton();
            	nomeTabela = ItemTabelaDinamicaU100B.class.getAnnotation(Tabela.class).nome()+sufixo;
        	} else if ("12".equals(tipEnt)) {
            	tabela = regras?TabelaDinamicaU100CRegras.getSingleton():TabelaDinamicaU100C.getSingleton();
            	nomeTabela = ItemTabelaDinamicaU100C.class.getAnnotation(Tabela.class).nome()+sufixo;
        	} else if ("15".equals(tipEnt)) {
            	tabela = regras?TabelaDinamicaU100ERegras.getSingleton():TabelaDinamicaU100E.getSingleton();
            	nomeTabela = ItemTabelaDinamicaU100E.class.getAnnotation(Tabela.class).nome()+sufixo;
        	} else {
            	tabela = regras?TabelaDinamicaU100ARegras.getSingleton():TabelaDinamicaU100A.getSingleton();
            	nomeTabela = ItemTabelaDinamicaU100A.class.getAnnotation(Tabela.class).nome()+sufixo;
        	}
        } else {
        	// qualquer outro registro usa as tabelas do U150
        	if ("06".equals(tipEnt)) {
            	tabela = regras?TabelaDinamicaU150DRegras.getSingleton():TabelaDinamicaU150D.getSingleton();
            	nomeTabela = ItemTabelaDinamicaU150D.class.getAnnotation(Tabela.class).nome()+sufixo;
        	} else if ("15".equals(tipEnt)) {
            	tabela = regras?TabelaDinamicaU150ERegras.getSingleton():TabelaDinamicaU150E.getSingleton();
            	nomeTabela = ItemTabelaDinamicaU150E.class.getAnnotation(Tabela.class).nome()+sufixo;
        	} else if ("11".equals(tipEnt)) {
            	tabela = regras?TabelaDinamicaU150BRegras.getSingleton():TabelaDinamicaU150B.getSingleton();
            	nomeTabela = ItemTabelaDinamicaU150B.class.getAnnotation(Tabela.class).nome()+sufixo;
        	} else if ("12".equals(tipEnt)) {
            	tabela = regras?TabelaDinamicaU150CRegras.getSingleton():TabelaDinamicaU150C.getSingleton();
            	nomeTabela = ItemTabelaDinamicaU150C.class.getAnnotation(Tabela.class).nome()+sufixo;
        	} else {
            	tabela = regras?TabelaDinamicaU150ARegras.getSingleton():TabelaDinamicaU150A.getSingleton();
            	nomeTabela = ItemTabelaDinamicaU150A.class.getAnnotation(Tabela.class).nome()+sufixo;
        	}
        }
        // Always returns a new holder; the tables inside it are shared singletons.
        return new DadosTabelaContasRef(tabela, nomeTabela);
	}

	/**
	 * Picks one combined balance table for the whole escrituração rather than one per register, so
	 * it reads FORMA_TRIB but no register metadata, and has no regras flag.
	 */
	public static DadosTabelaContasRef obterDadosTabelaContasRef(
			Registro registro0010, Registro registro0020, 
			FabricaObjetosVep fabricaObjetos, 
			DescritorEscrituracao descritor)
			throws ExcecaoLeituraTabelaExterna {
		// Declared as TabelaExternaDinamicaRegistroBalanco, which the constructor accepts as a
		// TabelaExterna. When FORMA_TRIB is neither 8 nor 9 and COD_QUALIF_PJ is outside 01 to 04,
		// no branch assigns these, so the result holds a null table and an empty name.
		TabelaExternaDinamicaRegistroBalanco balanco = null;
		String nomeTabela = "";
		
		String codQualifPj = registro0010.getCampo("COD_QUALIF_PJ").getValor();			
		String tipEnt = registro0010.getCampo("TIP_ENT").getValor();
		String formaTrib = registro0010.getCampo("FORMA_TRIB").getValor();
		String indAtivRural 	= registro0020.getCampo("IND_ATIV_RURAL").getValor();

		// FORMA_TRIB 8 or 9 selects the U100/U150 pairs by TIP_ENT; every other value, including
		// null, goes through COD_QUALIF_PJ.
		if ( !("8").equals(formaTrib) && !("9").equals(formaTrib)) {
        	if ( ("01").equals (codQualifPj) ) {
        		// Unlike the per-register lookup, this test keys on N: below id 5001, or with
        		// IND_ATIV_RURAL N, the non-rural pair is used; from 5001 on, any other value,
        		// including S or null, picks the R variant. The || short-circuits, so the rural
        		// field is only compared for ids of 5001 and above.
        		if ( Long.parseLong(descritor.getId()) < 5001l ||
        			 ("N").equals(indAtivRural) ) {
            		// FORMA_TRIB 5 or 7 switches COD_QUALIF_PJ 01 from the L100/L300 pair to the
            		// P100/P150 pair. Example: id 4000 with FORMA_TRIB 5 gives
            		// TabelaDinamicaP100_P150; id 6000 with FORMA_TRIB 1 and IND_ATIV_RURAL S
            		// gives TabelaDinamicaL100AL300AL300R.
            		if ( ("5").equals(formaTrib) || ("7").equals(formaTrib) ) {
                    	balanco = TabelaDinamicaP100_P150.getSingleton();
                		nomeTabela = ItemTabelaDinamicaP100P150.class.getAnnotation(Tabela.class).nome();
            		} else {
                    	balanco = TabelaDinamicaL100AL300A.getSingleton();
                		nomeTabela = ItemTabelaDinamicaL100AL300A.class.getAnnotation(Tabela.class).nome();
            		}
        		} else {
            		// Same FORMA_TRIB split as above, but each side takes the pair that also
            		// carries the rural R table.
            		if ( ("5").equals(formaTrib) || ("7").equals(formaTrib) ) {
                    	balanco = TabelaDinamicaP100P150P150R.getSingleton();
                		nomeTabela = ItemTabelaDinamicaP100P150P150R.class.getAnnotation(Tabela.class).nome();
            		} else {
                    	balanco = TabelaDinamicaL100AL300AL300R.getSingleton();
                		nomeTabela = ItemTabelaDinamicaL100AL300AL300R.class.getAnnotation(Tabela.class).nome();
            		}
        		}
        	} else if ( ("02").equals (codQualifPj) ) {
                // COD_QUALIF_PJ 02 to 04 ignore FORMA_TRIB beyond the 8/9 test, the descriptor id
                // and the rural flag.
                balanco = TabelaDinamicaL100BL300B.getSingleton();
        		nomeTabela = ItemTabelaDinamicaL100BL300B.class.getAnnotation(Tabela.class).nome();
        	} else if ( ("03").equals(codQualifPj) ) {
                balanco = TabelaDinamicaL100CL300C.getSingleton();
        		nomeTabela = ItemTabelaDinamicaL100CL300C.class.getAnnotation(Tabela.class).nome();
        	} else if ( ("04").equals(codQualifPj) ) {
                balanco = TabelaDinamicaS100S150.getSingleton();
        		nomeTabela = ItemTabelaDinamicaS100S150.class.getAnnotation(Tabela.class).nome();
        	}
		} else {
        	// Same TIP_ENT mapping as the U100 and U150 lookups above, returning the combined pair
        	// instead.
        	if ("06".equals(tipEnt)) {
                balanco = TabelaDinamicaU100DU150D.getSingleton();
        		nomeTabela = ItemTabelaDinamicaU100DU150D.class.getAnnotation(Tabela.class).nome();
        	} else if ("11".equals(tipEnt)) {
                balanco = TabelaDinamicaU100BU150B.getSingleton();
        		nomeTabela = ItemTabelaDinamicaU100BU150B.class.getAnnotation(Tabela.class).nome();
        	} else if ("12".equals(tipEnt)) {
                balanco = TabelaDinamicaU100CU150C.getSingleton();
        		nomeTabela = ItemTabelaDinamicaU100CU150C.class.getAnnotation(Tabela.class).nome();
        	} else if ("15".equals(tipEnt)) {
                balanco = TabelaDinamicaU100EU150E.getSingleton();
        		nomeTabela = ItemTabelaDinamicaU100EU150E.class.getAnnotation(Tabela.class).nome();
        	} else {
                balanco = TabelaDinamicaU100AU150A.getSingleton();
        		nomeTabela = ItemTabelaDinamicaU100AU150A.class.getAnnotation(Tabela.class).nome();
        	}
		}
		// The name carries no _REGRAS suffix, since this method has no Regras variant.
		return new DadosTabelaContasRef(balanco, nomeTabela);
	}
	
}
