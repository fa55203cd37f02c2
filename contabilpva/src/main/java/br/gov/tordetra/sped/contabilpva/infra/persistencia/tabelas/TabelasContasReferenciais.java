/*
 * Keeps one lazily created TabelasContasReferenciais behind a synchronized accessor. The field is
 * typed as the abstract parent, so the getter casts it back.
 */
package br.gov.tordetra.sped.contabilpva.infra.persistencia.tabelas;

public 	class TabelasContasReferenciais extends TabelasContasReferenciaisAbstract {

		protected static TabelasContasReferenciaisAbstract singleton = null;
		
		
		public synchronized static TabelasContasReferenciais getSingleton()	{
			if (singleton==null) {
				singleton = new TabelasContasReferenciais();
			}
			return (TabelasContasReferenciais) singleton;
		}
}
